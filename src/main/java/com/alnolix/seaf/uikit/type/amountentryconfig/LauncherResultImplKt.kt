/*
 * Converts between SelectLauncherResult and its parcelable LauncherResultImpl in either direction
 * by passing all seven fields positionally, so the argument order must match each constructor;
 * both functions share one name and differ only by receiver type.
 */
package com.alnolix.seaf.uikit.type.amountentryconfig

import com.alnolix.seaf.uikit.type.SelectLauncherResult

fun SelectLauncherResult.convertToImplementation(): LauncherResultImpl {
    return LauncherResultImpl(
        merchant,
        service,
        transaction,
        currency,
        amount,
        uiAction,
        invoiceNumber
    )
}

fun LauncherResultImpl.convertToImplementation(): SelectLauncherResult {
    return SelectLauncherResult(
        merchant,
        service,
        transaction,
        currency,
        amount,
        uiAction,
        invoiceNumber
    )
}
