package com.alnolix.seafprintkit.model.report

import com.alnolix.ingp.types.iso4217.Currency

/**
 * 按货币分组的详细交易报表模型。
 *
 * 表示某一主机下某一币种的交易明细，包含主机、币种、日期、时间、终端号、
 * 商户号、批次等信息，以及该币种下的具体交易 item 列表。
 *
 * @property hostName 当前主机名称。
 * @property hostIndex 当前主机索引。
 * @property currency 当前交易对应的货币信息，默认为美元。
 * @property date 报表日期。
 * @property time 报表时间。
 * @property terminalNo 当前终端号。
 * @property merchantNo 当前商户号。
 * @property batchNumber 当前交易批次号。
 * @property detailReportByCurrency 当前主机下指定币种的交易明细列表。
 */
data class DetailReportByCurrency(
    var hostName : String = "",
    var hostIndex : Int = 0,
    var currency : Currency = Currency(840, "USD", 2),
    var date : String = "",
    var time : String = "",
    var terminalNo : String = "",
    var merchantNo : String = "",
    var batchNumber : Int = 0,
    var detailReportByCurrency : List<DetailReportItem> = emptyList()
)
