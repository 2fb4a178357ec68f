/*
 * Holds the result of choosing an acquirer in the amount entry step: the picked application,
 * acquirer and merchant.
 */
package com.alnolix.workflow.paymentlauncher.steps.amountentry

import com.alnolix.config.Merchant
import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.workflow.types.TransactionApplication

/**
 * The option defaults to ACQUIRER, matching this output type.
 */
public data class SelectAcquirerOutput constructor(
    override val selectLauncherOption: SelectLauncherOption = SelectLauncherOption.ACQUIRER,
    public val selectedApplication: TransactionApplication,
    public val selectedAcquirer: Acquirer,
    public val selectedMerchant: Merchant
) : AmountEntryStepOutput
