/*
 * Selectable list row carrying the InvoiceInfoDetail it stands for.
 */
package com.alnolix.seaf.uikit.view.list

import com.alnolix.ingp.uikit.impl.view.models.InvoiceInfoDetail

class SelectInvoiceItem(label: String, val invoiceInfoDetail: InvoiceInfoDetail, isSelected: Boolean) : ListItem(label, isSelected)
