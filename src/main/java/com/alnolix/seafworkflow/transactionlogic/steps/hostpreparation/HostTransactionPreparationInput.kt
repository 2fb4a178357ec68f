package com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation

import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVOutput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticOutput
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationOutput

/**
 * Class HostTransactionPreparationInput holds input data for the host transaction preparation.
 */
data class HostTransactionPreparationInput(
        /**
         * represents workflow input data for the host transaction preparation
         */
        val workflowInput: TransactionLogicInput,

        /**
         * represents output data from  CardholderverificationMagnetic Steps
         */
        val cardholderVerificationMagneticOutput: CardholderVerificationMagneticOutput?,

        /**
         * represents output data from  CardholderverificationEMV Steps
         */
        val cardholderVerificationEMVOutput: CardholderVerificationEMVOutput?,

        /**
         * represents output data from  IccDataPreparation Step
         */
        val iccDataPreparationOutput: IccDataPreparationOutput?

)
