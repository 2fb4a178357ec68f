/*
 * Converts between the library Merchant type and the parcelable MerchantImpl by copying id, name
 * and isDefault field by field, either singly or across a whole list.
 */
@file:JvmName("MerchantImplKt")

package com.alnolix.seaf.uikit.type.amountentryconfig

import com.alnolix.ingp.uikit.Merchant

fun Merchant.convertToImplementation(): MerchantImpl =
    MerchantImpl(id = id, name = name, isDefault = isDefault)

fun MerchantImpl.convertToOriginal(): Merchant =
    Merchant(id = id, name = name, isDefault = isDefault)

fun List<Merchant>.convertToMerchantsImplementation(): List<MerchantImpl> =
    map { merchant ->
        merchant.convertToImplementation()
    }
