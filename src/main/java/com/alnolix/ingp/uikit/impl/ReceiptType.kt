/*
 * Receipt kinds, named by recipient or by failed outcome.
 */
package com.alnolix.ingp.uikit.impl

enum class ReceiptType {
    CUSTOMER, MERCHANT, BANK, COMMUNICATION_ERROR, DECLINED
}
