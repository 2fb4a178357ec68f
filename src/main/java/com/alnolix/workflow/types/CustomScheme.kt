/*
 * Scheme for any kernel without its own object; each conversion creates a new instance.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.emv.KernelId

class CustomScheme(kernelId: KernelId) : CardScheme(kernelId)
