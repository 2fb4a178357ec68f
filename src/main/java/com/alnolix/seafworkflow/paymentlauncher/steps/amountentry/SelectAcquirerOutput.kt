package com.alnolix.seafworkflow.paymentlauncher.steps.amountentry

import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.seafworkflow.config.Merchant
import com.alnolix.workflow.types.TransactionApplication

/**
 * Object used to construct an output of an Amount Entry step.
 * It is sent back with the completion callback.
 *
 * Use this object to specify transaction information :
 * * *selectLauncherOption* : Selected action by the user.
 * * *selectedApplication* : Selected Application by the user.
 * * *selectedAcquirer* : Selected Acquirer by the user.
 * * *selectedMerchant* : Selected Merchant by the user.
 *
 * ```
 * val output = SelectAcquirerOutput(...)
 * ```
 *
 * @see AmountEntryStepOutput
 */
data class SelectAcquirerOutput(
    override val selectLauncherOption: SelectLauncherOption = SelectLauncherOption.MERCHANT,
    val selectedApplication: TransactionApplication,
    val selectedAcquirer: Acquirer,
    val selectedMerchant: Merchant
) : AmountEntryStepOutput
