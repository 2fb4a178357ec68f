/*
 * Supplies the choices for amount entry as a cascade: merchants come first. Applications and
 * services depend on the merchant, acquirers on application and merchant, transactions on service,
 * and currencies on transaction. It also gives the maximum amount length and an amount validity
 * check.
 */
package com.alnolix.ingp.uikit

interface AmountEntryConfig {
    fun getMerchants()                                              : List<Merchant>
    fun getApplications(merchant: Merchant)                         : List<Application>
    fun getAcquirers(application: Application, merchant: Merchant)  : List<Acquirer>
    fun getServices(merchant: Merchant)                             : List<Service>
    fun getTransactions(merchant: Merchant, service: Service)       : List<Transaction>
    fun getCurrencies(merchant: Merchant, service: Service, transaction: Transaction) : List<Currency>
    fun getAmountMaxLength()                                        : Int
    fun isValidAmount(selectLauncherResult: com.alnolix.ingp.uikit.SelectLauncherResult?): Boolean
}
