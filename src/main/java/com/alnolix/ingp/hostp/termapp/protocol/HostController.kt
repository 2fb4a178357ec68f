package com.alnolix.ingp.hostp.termapp.protocol

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.buildMti
import com.alnolix.ingp.hostp.termapp.batch.type.MtiClass
import com.alnolix.ingp.hostp.termapp.batch.type.MtiFunction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.BalanceTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.CashTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.EcoSaleTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.LogonTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.MotoTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.PreAuthCompTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.PreAuthTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.PurchaseWithCashBackTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.RefundTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.ReversalAdviceTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.SaleTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.SettlementAdviceTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.SettlementTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.SwipeIntoEcoCashTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.TipsAdjustmentTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.TransactionAdviceOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.TransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.VoidSwipeIntoEcoCashTransactionOperation
import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.VoidTransactionOperation

fun getHypercomTransactionOperation(
    data: Transaction,
    hyperComProcessor: HostProcessor
): TransactionOperation<HostProcessor> {
    return when {
        (data.messageTypeId == buildMti(MtiClass.REVERSAL, MtiFunction.ADVICE)) -> {
            ReversalAdviceTransactionOperation(data, hyperComProcessor)
        }
        (data.messageTypeId == buildMti(MtiClass.FINANCIAL, MtiFunction.ADVICE)) -> {
            TransactionAdviceOperation(data, hyperComProcessor)
        }
        else -> {
            when (data.transactionType) {
                TransactionType.LOGON -> {
                    LogonTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.SALE -> {
                    when{
                        (data.messageTypeId == buildMti(MtiClass.OFFLINE_SALE, MtiFunction.REQUEST))->{
                            TransactionAdviceOperation(data, hyperComProcessor)
                        }
                        else ->{
                            SaleTransactionOperation(data, hyperComProcessor)
                        }
                    }
                }

                TransactionType.PURCHASE_WITH_CASHBACK -> {
                    PurchaseWithCashBackTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.MOTO -> {
                    MotoTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.PREAUTH -> {
                    PreAuthTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.PRE_AUTH_COMP -> {
                    PreAuthCompTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.VOID_SALE, TransactionType.VOID_PURCHASE_WITH_CASHBACK, TransactionType.VOID_CASH, TransactionType.VOID, TransactionType.VOID_MOTO, TransactionType.VOID_REFUND, TransactionType.VOID_PREAUTH, TransactionType.VOID_PRE_AUTH_COMP, TransactionType.VOID_ECO_SALE -> {
                    VoidTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.SETTLEMENT -> {
                    SettlementTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.CUT_OVER -> {
                    SettlementAdviceTransactionOperation(data, hyperComProcessor)
                }

                TransactionType.CASH -> {
                    CashTransactionOperation(data, hyperComProcessor)
                }

                TransactionType.TIP_ADJUSTMENT -> {
                    TipsAdjustmentTransactionOperation(data, hyperComProcessor)
                }

                TransactionType.REFUND -> {
                    RefundTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.BALANCE_INQUIRY -> {
                    BalanceTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.ECO_SALE -> {
                    EcoSaleTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.SWIPE_INTO_ECOCASH -> {
                    SwipeIntoEcoCashTransactionOperation(data, hyperComProcessor)
                }
                TransactionType.VOID_SWIPE_INTO_ECOCASH -> {
                    VoidSwipeIntoEcoCashTransactionOperation(data, hyperComProcessor)
                }
                else -> {
                    SaleTransactionOperation(data, hyperComProcessor)
                }
            }
        }
    }
}
