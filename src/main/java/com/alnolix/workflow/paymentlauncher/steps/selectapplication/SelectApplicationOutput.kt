/*
 * Wraps the selection result, which is null when no configured application matched.
 */
package com.alnolix.workflow.paymentlauncher.steps.selectapplication

import com.alnolix.workflow.types.TransactionApplication

data class SelectApplicationOutput(val selectedApplication: TransactionApplication?)
