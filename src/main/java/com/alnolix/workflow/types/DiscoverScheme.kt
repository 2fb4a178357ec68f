/*
 * Singleton scheme for the DISCOVER kernel, returned by both newInstance and toScheme.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

object DiscoverScheme : CardScheme(KernelId.DISCOVER)
