package com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation

import com.alnolix.ingp.hostp.Transaction

/**
 * Class HostTransactionPreparationOutput holds output data of the host transaction preparation.
 */

data class HostTransactionPreparationOutput(val transaction: Transaction)
