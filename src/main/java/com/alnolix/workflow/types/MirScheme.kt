/*
 * Declares the MIR scheme as a singleton bound to MIR kernel.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

object MirScheme : CardScheme(KernelId.MIR)
