/*
 * Defines five service kinds and converts the integer codes 0 to 4 to them, with both a plain
 * range test and a checked mapping.
 */
package com.alnolix.ingp.types.emv

import com.alnolix.ingp.types.checkArgument

/**
 * Service type. */
enum class ServiceType {
    /**
     * Purchase */
    PURCHASE,

    /**
     * Service */
    SERVICE,

    /**
     * Cash */
    CASH,

    /**
     * Cashback */
    CASHBACK,

    /**
     * Refund */
    REFUND
}

fun Int.isServiceType() = 0 <= this && 4 >= this

/**
 * The checkArgument range check runs before the when, so the else branch only ever sees 4; for
 * example, 2 maps to CASH.
 */
fun Int.toServiceType(): ServiceType {
    checkArgument("service type", this).inRange(0, 4)
    return when (this) {
        0 -> ServiceType.PURCHASE
        1 -> ServiceType.SERVICE
        2 -> ServiceType.CASH
        3 -> ServiceType.CASHBACK
        else -> ServiceType.REFUND
    }
}
