package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.types.CardScheme

/**
 * Data class for [ConsumerDeviceCVMStep.execute] input
 *
 * @param [cvmAction] the CVM action to apply
 * @param [cardScheme] the determined card scheme
 * @param [listSupportAcquirer] the list of acquirers supported for the card
 */
data class ConsumerDeviceCVMInput(
    val cvmAction: CvmAction,
    val cardScheme: CardScheme,
    val listSupportAcquirer: List<CardCaptureAcquirer>?
)
