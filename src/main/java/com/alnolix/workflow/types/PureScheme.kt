/*
 * Singleton card scheme configured only with the PURE kernel identifier.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

object PureScheme : CardScheme(
    kernelId = KernelId.PURE
) {

}
