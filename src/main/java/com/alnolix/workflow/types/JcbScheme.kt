/*
 * Declares the JCB scheme as a singleton bound to the JCB kernel.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

object JcbScheme : CardScheme(KernelId.JCB)
