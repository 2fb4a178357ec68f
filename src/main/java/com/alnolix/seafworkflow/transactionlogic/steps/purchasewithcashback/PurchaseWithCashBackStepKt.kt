package com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback

// Positions of the domestic and international cash back allowed flags
private const val DOMESTIC_CASH_BACK_ALLOWED_POSITION = 8

/**
 * The international flag sits at 7, just before domestic at 8.
 */
private const val INTERNATIONAL_CASH_BACK_ALLOWED_POSITION = 7
