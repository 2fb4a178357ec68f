package com.alnolix.seaf.uikit

import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.Currency
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.Transaction
import com.alnolix.seaf.uikit.type.SelectLauncherResult

/**
 * The object exposed by the UI BAU to fill the select launcher configuration.
 * The UI BAU reads the lists contents when filling the select launcher, so if you expect that some
 * of these data changed, to take it into account, you have to call again the select launcher method
 * in which this object is contained.
 */
interface AmountEntryConfig {
    /**
     * The list of merchants composing the SUM launcher select menu.
     */
    val merchants: List<Merchant>

    /**
     * The list of applications composing the SUM launcher select menu.
     *
     * @param merchant The merchant that user has selected, for which the UI BAU needs to get the Applications.
     * @return the list of applications matching the merchant passed in argument.
     */
    fun getApplications(merchant: Merchant): List<Application>

    /**
     * The list of services composing the SUM launcher select menu.
     *
     * @param merchant The merchant that user has selected, for which the UI BAU needs to get the Services list.
     * @return the list of services matching the merchant passed in argument.
     */
    fun getServices(merchant: Merchant): List<Service>

    /**
     * The list of transactions composing the SUM launcher select menu.
     *
     * @param merchant The merchant that user has selected, for which the UI BAU needs to get the Transactions list.
     * @return the list of transactions list matching the merchant & service passed in argument.
     */
    fun getTransactions(merchant: Merchant, service: Service): List<Transaction>

    /**
     * The list of acquirers composing the SUM launcher select menu.
     *
     * @param application The Application TAG that user has selected, for which the UI BAU needs to get the Acquirers list.
     * @param merchant The Merchant TAG that user has selected, for which the UI BAU needs to get the Acquirers list.
     * @return the list of Acquirers list matching the application & merchant passed in argument.
     */
    fun getAcquirers(application: Application, merchant: Merchant): List<Acquirer>

    /**
     * The list of currencies composing the launcher select menu.
     *
     * @param merchant The merchant that user has selected, for which the UI BAU needs to get the currencies list.
     * @return the list of currencies matching the merchant, service & transaction passed in argument.
     */
    fun getCurrencies(merchant: Merchant, service: Service, transaction: Transaction): List<Currency>

    /**
     * The maximum length authorized to start a transaction.
     */
    fun getAmountMaxLength(): Int

    /**
     * Checks the data selected in the launcher select menu.
     *
     * @param selectLauncherResult: Data selected from the SUM launcher select menu
     * @return true valid data, false invalid data
     */
    fun isValidAmount(selectLauncherResult: SelectLauncherResult?): Boolean
}
