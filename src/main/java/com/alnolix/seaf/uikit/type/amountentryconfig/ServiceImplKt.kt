/*
 * Converts between the library Service type and the parcelable ServiceImpl by copying id, name and
 * isDefault field by field, either singly or across a whole list.
 */
@file:JvmName("ServiceImplKt")

package com.alnolix.seaf.uikit.type.amountentryconfig

import com.alnolix.ingp.uikit.Service

fun Service.convertToImplementation(): ServiceImpl =
    ServiceImpl(id = id, name = name, isDefault = isDefault)

fun ServiceImpl.convertToOriginal(): Service =
    Service(id = id, name = name, isDefault = isDefault)

fun List<Service>.convertToServicesImplementation(): List<ServiceImpl> =
    map { service ->
        service.convertToImplementation()
    }
