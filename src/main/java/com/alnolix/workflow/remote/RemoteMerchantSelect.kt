/*
 * Contract for a suspending call that re-selects a merchant by its integer id.
 */
package com.alnolix.workflow.remote

interface RemoteMerchantSelect {
    suspend fun reSelectMerchant(merchantId: Int)
}
