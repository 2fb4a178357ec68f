/*
 * Singleton card scheme configured only with the RUPAY kernel identifier.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

object RupaySheme : CardScheme(
    kernelId = KernelId.RUPAY
) {

}
