/*
 * Singleton scheme for the PBOC kernel, returned by both newInstance and toScheme.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

object CupScheme : CardScheme(KernelId.PBOC)
