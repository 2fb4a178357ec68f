package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

/**
 * Class to identify a card that is going to use the Emv kernel.
 */

object EmvScheme : CardScheme(
    kernelId = KernelId.EMV,
)
