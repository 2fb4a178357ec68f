package com.alnolix.ecrpayment

import com.alnolix.ecrpayment.data.Currency
import com.alnolix.ecrpayment.data.EcrTransactionRequest

/**
 * Asks the intent service to run a transaction and to list what it supports. Results go back
 * through the ecr transaction handler, which is nullable and so may be unset when no handler is
 * registered.
 */
interface EcrServiceHandler {

    /**
     * This allows you to register callbacks for sending back information to InParl
     */
    fun getEcrTransactionHandler(): EcrAppHandler?

    fun setEcrTransactionHandler(ecrAppHandler: EcrAppHandler?)

    /**
     * Method call to ask the intent service to start a transaction
     */
    suspend fun startTransaction(trans: EcrTransactionRequest)

    /**
     * Method call to ask the intent service the list of currencies supported by the payment API (like for example EUR, USD,...
     */
    fun getCurrencies(): List<Currency>

    /**
     * Method call to ask the intent service the list of transaction type supported by the payment API (like for example capture, refund,...)
     */
    fun getTransactionTypes(): List<Int>

    /**
     * Method call to ask the intent service the list of method of payment supported by the payment API (like for example Credit Card, Braintree,...)
     */
    fun getPaymentMeans(): List<Int>

    /**
     * Method called to ask the intent service the status of the current transaction.
     */
    fun getTransactionStatus(): Long

    /**
     * Method call to ask to abort actual transaction. Return true if abort with success
     */
    fun abortTransaction(): Boolean


    /**
     * This method is called when payment is finished. It's normal behaviour to stop the PaymentService here
     */
    suspend fun endFlow()
}
