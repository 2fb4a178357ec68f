/*
 * Converts between the library's Acquirer and the Parcelable AcquirerImpl, copying the id, name
 * and default flag one field at a time.
 */
package com.alnolix.seaf.uikit.type.amountentryconfig

import com.alnolix.ingp.uikit.Acquirer

fun Acquirer.convertToImplementation() =
    AcquirerImpl(
        id = id,
        name = name,
        isDefault = isDefault
    )

fun AcquirerImpl.convertToOriginal() =
    Acquirer(
        id = id,
        name = name,
        isDefault = isDefault
    )

fun List<Acquirer>.convertToAcquirersImplementation() = map { it.convertToImplementation() }
