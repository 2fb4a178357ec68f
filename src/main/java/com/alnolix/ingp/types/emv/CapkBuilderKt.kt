/*
 * Configures a fresh builder with the block, then validates and builds it.
 */
package com.alnolix.ingp.types.emv

fun buildCapk(block: CapkBuilder.() -> Unit): Capk = CapkBuilder().apply(block).build()
