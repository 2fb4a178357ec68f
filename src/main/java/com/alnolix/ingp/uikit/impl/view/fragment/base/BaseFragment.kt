package com.alnolix.ingp.uikit.impl.view.fragment.base

import kotlin.properties.ReadWriteProperty

/**
 * [initOnce] can be used to automatically create [ReadWriteProperty] delegates that throw an error
 * if a new value is tried to be set, after the first initialization
 */
fun <T : Any> initOnce(): ReadWriteProperty<Any, T> = InitOncePropertyDelegate()
