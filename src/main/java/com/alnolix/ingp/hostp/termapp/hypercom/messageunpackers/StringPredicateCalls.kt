package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.types.isNumeric
import com.alnolix.ingp.types.isYyMm
import com.alnolix.ingp.types.isYyMmDd

// Static call forms of the com.alnolix.ingp.types string predicates, as the unpackers call them.
internal fun isNumeric(value: String): Boolean = value.isNumeric()

internal fun isNumeric(value: String, size: Int): Boolean = value.isNumeric(size)

internal fun isYyMm(value: String): Boolean = value.isYyMm()

internal fun isYyMmDd(value: String): Boolean = value.isYyMmDd()
