/*
 * Converts between the library's Application and the Parcelable ApplicationImpl, copying the id,
 * name and default flag. The list form maps each element in order.
 */
package com.alnolix.seaf.uikit.type.amountentryconfig

import com.alnolix.ingp.uikit.Application

fun Application.convertToImplementation() =
    ApplicationImpl(
        id = id,
        name = name,
        isDefault = isDefault
    )

fun ApplicationImpl.convertToOriginal() =
    Application(
        id = id,
        name = name,
        isDefault = isDefault
    )

fun List<Application>.convertToSelectAppImplementation() = map { it.convertToImplementation() }
