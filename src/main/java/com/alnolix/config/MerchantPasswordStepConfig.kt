/*
 * Holds one merchant's admin, manager and supervisor passwords, plus a PasswordLevel for each
 * guarded operation such as void, refund or settlement; every field is nullable.
 */
package com.alnolix.config

data class MerchantPasswordStepConfig(
    val merchantId: Int?,
    val adminPassword: String?,
    val managerPassword: String?,
    val supervisorPassword: String?,
    val voidPasswordLevel: PasswordLevel?,
    val refundPasswordLevel: PasswordLevel?,
    val offlinePasswordLevel: PasswordLevel?,
    val motoPasswordLevel: PasswordLevel?,
    val adjustPasswordLevel: PasswordLevel?,
    val settlementPasswordLevel: PasswordLevel?,
    val viewAllPasswordLevel: PasswordLevel?,
    val clearBatchPasswordLevel: PasswordLevel?
)
