/*
 * Answers payment launcher queries by delegating each one to the injected AmountEntryConfig. Each
 * Impl argument is turned back with convertToOriginal before the call. Each result is converted
 * with the matching convertTo…Implementation extension and returned as a mutable list. The queries
 * form chains, merchant to service to transaction to currency, and application plus merchant to
 * acquirers, so each step takes selections from earlier levels. A null argument to any list query
 * returns an empty list without calling the config.
 */
package com.alnolix.ingp.uikit.impl

import com.alnolix.ingp.uikit.AmountEntryConfig
import com.alnolix.ingp.uikit.impl.type.AcquirerImpl
import com.alnolix.ingp.uikit.impl.type.ApplicationImpl
import com.alnolix.ingp.uikit.impl.type.CurrencyImpl
import com.alnolix.ingp.uikit.impl.type.LauncherResultImpl
import com.alnolix.ingp.uikit.impl.type.MerchantImpl
import com.alnolix.ingp.uikit.impl.type.ServiceImpl
import com.alnolix.ingp.uikit.impl.type.TransactionImpl
import com.alnolix.ingp.uikit.impl.type.convertToAcquirersImplementation
import com.alnolix.ingp.uikit.impl.type.convertToCurrencyImplementation
import com.alnolix.ingp.uikit.impl.type.convertToImplementation
import com.alnolix.ingp.uikit.impl.type.convertToMerchantsImplementation
import com.alnolix.ingp.uikit.impl.type.convertToOriginal
import com.alnolix.ingp.uikit.impl.type.convertToSelectAppImplementation
import com.alnolix.ingp.uikit.impl.type.convertToServicesImplementation
import com.alnolix.ingp.uikit.impl.type.convertToTransactionsImplementation

class PaymentLauncherService(private val amountEntryConfig: AmountEntryConfig) : IPaymentLauncher.Stub() {
    override fun getAmountMaxLength(): Int {
        return amountEntryConfig.getAmountMaxLength()
    }

    override fun getMerchants(): MutableList<MerchantImpl> {
        return amountEntryConfig.getMerchants().convertToMerchantsImplementation().toMutableList()
    }

    override fun getServices(merchant: MerchantImpl?): MutableList<ServiceImpl> {
        // A null merchant skips the let and falls through to the empty list, while the return
        // inside let exits the method with the converted services.
        merchant?.let {
            return amountEntryConfig.getServices(it.convertToOriginal()).convertToServicesImplementation().toMutableList()
        }
        return mutableListOf()
    }

    override fun getTransactions(merchant: MerchantImpl?, service: ServiceImpl?): MutableList<TransactionImpl> {
        // Both selections are needed, so a missing one yields an empty list instead of a config
        // call with partial context.
        if (merchant == null || service == null) {
            return mutableListOf()
        }
        amountEntryConfig.getTransactions(merchant.convertToOriginal(), service.convertToOriginal())
            .convertToTransactionsImplementation()
            .toMutableList()
            .let {
                return it
            }
    }

    override fun getCurrencies(
        merchant: MerchantImpl?,
        service: ServiceImpl?,
        transaction: TransactionImpl?
    ): MutableList<CurrencyImpl> {
        if (merchant == null || service == null || transaction == null) {
            return mutableListOf()
        }
        // All three selections were checked above, and the let block exists only to return the
        // converted list.
        amountEntryConfig.getCurrencies(
            merchant.convertToOriginal(),
            service.convertToOriginal(),
            transaction.convertToOriginal()
        )
            .convertToCurrencyImplementation()
            .toMutableList()
            .let {
                return it
            }
    }

    override fun getAcquirers(application: ApplicationImpl?, merchant: MerchantImpl?): MutableList<AcquirerImpl> {
        if (application == null || merchant == null) {
            return mutableListOf()
        }
        amountEntryConfig.getAcquirers(application.convertToOriginal(), merchant.convertToOriginal())
            .convertToAcquirersImplementation()
            .toMutableList()
            .let {
                return it
            }
    }

    override fun getApplications(merchant: MerchantImpl?): MutableList<ApplicationImpl> {
        merchant?.let {
            // This returns from inside the nested let, so the empty-list fallback below is reached
            // only when merchant is null.
            amountEntryConfig.getApplications(it.convertToOriginal()).convertToSelectAppImplementation().toMutableList().let { list ->
                return list
            }
        }
        return mutableListOf()
    }

    override fun isValidAmount(launcherResult: LauncherResultImpl?): Boolean {
        // Unlike the list queries, a null result is not short-circuited; the safe call hands null
        // straight to isValidAmount, which decides the outcome.
        return amountEntryConfig.isValidAmount(launcherResult?.convertToImplementation())
    }
}
