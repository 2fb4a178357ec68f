/*
 * Declares the NSICC scheme as a singleton bound to NSICC kernel.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

object NsiccScheme : CardScheme(KernelId.NSICC)
