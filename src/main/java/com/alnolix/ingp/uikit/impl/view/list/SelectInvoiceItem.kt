package com.alnolix.ingp.uikit.impl.view.list

import com.alnolix.ingp.uikit.impl.view.models.InvoiceInfoDetail

/**
 * Invoice item for the invoice selection view
 *
 * @property label string label for item
 * @property invoiceInfoDetail details of the invoice
 * @property isSelected is item selected
 */
internal class SelectInvoiceItem(
    label: String,
    val invoiceInfoDetail: InvoiceInfoDetail,
    isSelected: Boolean,
): ListItem(label = label, isSelected = isSelected)
