package com.alnolix.workflow.paymentlauncher.steps.amountentry

import com.alnolix.workflow.Result

/**
 * A [Result.Error] class for AmountEntry.
 */
class AmountEntryStepError public constructor() : Result.Error()
