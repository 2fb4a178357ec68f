package com.alnolix.seafworkflow.paymentlauncher.steps

/**
 * Allow to create empty output.
 *
 * ```
 * val output : EmptyOutput = EmptyOutput()
 * ```
 */
class EmptyOutput
