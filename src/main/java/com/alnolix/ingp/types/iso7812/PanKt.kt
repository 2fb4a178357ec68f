@file:JvmName("PanKt")

package com.alnolix.ingp.types.iso7812

/** PAN minimum length */
const val PAN_MIN_LENGTH = 14

/** PAN maximum length */
const val PAN_MAX_LENGTH = 19
