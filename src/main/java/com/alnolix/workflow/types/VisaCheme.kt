/*
 * Singleton card scheme bound to the Visa EMV kernel identifier.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

object VisaCheme: CardScheme(KernelId.VISA)
