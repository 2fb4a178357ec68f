/*
 * Converts between the public uikit model types and their Impl counterparts field by field, in
 * both directions, and maps whole lists of them. It also holds the int-based boolean helpers that
 * the Impl Parcelable classes use, so a flag is written as one int and read back by comparing it
 * with zero.
 */
package com.alnolix.ingp.uikit.impl.type

import android.os.Parcel
import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.Currency
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.SelectLauncherResult
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.Transaction

fun Merchant.convertToImplementation() =
    MerchantImpl(
        id = id,
        name = name,
        isDefault = isDefault
    )

fun Service.convertToImplementation() =
    ServiceImpl(
        id = id,
        name = name,
        isDefault = isDefault
    )

fun Acquirer.convertToImplementation() =
    AcquirerImpl(
        id = id,
        name = name,
        isDefault = isDefault
    )

/**
 * Passes all seven fields straight across. LauncherResultImpl.convertToImplementation below copies
 * the same seven fields the other way.
 */
fun SelectLauncherResult.convertToImplementation() =
    LauncherResultImpl(
        merchant = merchant,
        service = service,
        transaction = transaction,
        currency = currency,
        amount = amount,
        uiAction = uiAction,
        invoiceNumber = invoiceNumber
    )

fun Application.convertToImplementation() =
    ApplicationImpl(
        id = id,
        name = name,
        isDefault = isDefault
    )

fun Transaction.convertToImplementation() =
    TransactionImpl(
        transactionType = transactionType,
        isDefault = isDefault
    )

fun TransactionImpl.convertToOriginal(): Transaction {
    return Transaction(
        transactionType = transactionType,
        isDefault = isDefault
    )
}

fun Currency.convertToImplementation() =
    CurrencyImpl(
        currencyCode = currencyCode,
        isDefault = isDefault
    )

fun MerchantImpl.convertToOriginal(): Merchant {
    return Merchant(
        id = id,
        name = name,
        isDefault = isDefault
    )
}

fun ServiceImpl.convertToOriginal(): Service {
    return Service(
        id = id,
        name = name,
        isDefault = isDefault
    )
}


fun AcquirerImpl.convertToOriginal(): Acquirer {
    return Acquirer(
        id = id,
        name = name,
        isDefault = isDefault
    )
}

fun ApplicationImpl.convertToOriginal(): Application {
    return Application(
        id = id,
        name = name,
        isDefault = isDefault
    )
}

fun CurrencyImpl.convertToOriginal(): Currency {
    return Currency(
        currencyCode = currencyCode,
        isDefault = isDefault
    )
}

/**
 * Turns a LauncherResultImpl back into a SelectLauncherResult by copying the same seven fields
 * that SelectLauncherResult.convertToImplementation copied in.
 */
fun LauncherResultImpl.convertToImplementation(): SelectLauncherResult {
    return SelectLauncherResult(
        merchant = merchant,
        service = service,
        transaction = transaction,
        currency = currency,
        amount = amount,
        uiAction = uiAction,
        invoiceNumber = invoiceNumber
    )
}

/**
 * Each list mapper keeps order and size, so item n of the result comes from item n of the input.
 * An empty list gives an empty list.
 */
fun List<Merchant>.convertToMerchantsImplementation() = map {
    it.convertToImplementation()
}

fun List<Service>.convertToServicesImplementation() = map {
    it.convertToImplementation()
}

fun List<Transaction>.convertToTransactionsImplementation() = map {
    it.convertToImplementation()
}

fun List<Acquirer>.convertToAcquirersImplementation() = map {
    it.convertToImplementation()
}


fun List<Application>.convertToSelectAppImplementation() = map {
    it.convertToImplementation()
}


fun List<Currency>.convertToCurrencyImplementation() = map {
    it.convertToImplementation()
}

/**
 * Encodes true as 1 and false as 0 in a single int slot.
 */
internal fun writeBooleanValue(parcel: Parcel, value: Boolean) {
    parcel.writeInt(if (value) 1 else 0)
}

/**
 * Any nonzero int reads as true, so both 1 and 7 give true and only 0 gives false. The read must
 * sit at the same point in the sequence as its matching write.
 */
internal fun readBooleanValue(parcel: Parcel): Boolean {
    return parcel.readInt() != 0
}

/**
 * The extension compiles to a static method taking (Parcel, boolean), the same JVM signature as
 * the top-level function, so it needs a distinct JVM name.
 */
@JvmName("writeBooleanValueTo")
internal fun Parcel.writeBooleanValue(value: Boolean) = writeBooleanValue(this, value)

/**
 * This has the same JVM signature clash as the writer, here with readBooleanValue(Parcel).
 */
@JvmName("readBooleanValueFrom")
internal fun Parcel.readBooleanValue(): Boolean = readBooleanValue(this)

/**
 * Default empty config name
 */
private const val DEFAULT_CONFIG_NAME = ""
