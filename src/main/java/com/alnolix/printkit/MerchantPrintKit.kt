package com.alnolix.printkit

import com.alnolix.printkit.model.PrintingOutput
import com.alnolix.printkit.model.settlement.PrinterSettlementInput

/**
 * PrintHandler reports FAIL for settlement when no merchant print kit is supplied.
 */
interface MerchantPrintKit {
    /**
     * Method allows to print settlement report
     * @param transactionInput Settlement Input parameter to print Settlement receipt
     */
    suspend fun printSettlement(
        transactionInput: PrinterSettlementInput?
    ): PrintingOutput
}
