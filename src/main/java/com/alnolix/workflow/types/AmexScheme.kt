/*
 * Card scheme object bound to the AMEX kernel identifier.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

object AmexScheme : CardScheme(KernelId.AMEX)
