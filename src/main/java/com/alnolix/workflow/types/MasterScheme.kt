/*
 * Declares the Mastercard scheme as a singleton bound to MASTER kernel.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

object MasterScheme : CardScheme(KernelId.MASTER)
