@file:JvmName("TransactionDataBuilderKt")

package com.alnolix.ingp.emv

import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.TagValues

// Builds the transaction data tags by applying the given block to a TransactionDataBuilder.
fun buildTransactionData(
    startTags: List<TagValue> = listOf(),
    block: TransactionDataBuilder.() -> Unit
): TagValues {

    val builder = TransactionDataBuilder(startTags)

    // The block runs after the start tags are loaded, so anything it sets replaces a matching
    // start tag.
    builder.apply(block)

    return builder.build()
}
