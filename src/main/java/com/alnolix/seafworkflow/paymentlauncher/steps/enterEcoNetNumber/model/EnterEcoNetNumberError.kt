/*
 * Error result that the EcoNet number step returns whenever it obtains no number.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber.model

import com.alnolix.workflow.Result

class EnterEcoNetNumberError : Result.Error()
