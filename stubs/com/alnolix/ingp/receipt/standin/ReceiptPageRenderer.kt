/*
 * Stand-in for the receipt renderer, the HTML engine of the off-screen WebView that the receipt
 * builder (com.alnolix.ingp.receipt.builder.PrintingWebView) drives. Where no browser engine runs
 * (Robolectric), it fills the receipt template the same way the page script
 * (assets/print-template/receipt.js) does: the <section id=templateId> of the template file, each
 * <p> a line, [data-field] from the JSON, [data-list] repeated per array element, [data-money]
 * with its decimals, [data-currency] as the alphabetic code of its ISO 4217 numeric code, a <p>
 * with data-unless="path=value" left out when the value at path is that value. It
 * draws the lines as text and keeps each filled page next to the printer stand-in's jobs
 * (SimulatedTerminal.printerOutputDir) as page-N.txt: template, data, lines.
 */
package com.alnolix.ingp.receipt.standin

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.alnolix.ingp.types.iso4217.Currency
import com.brirara.apiservice.sim.SimulatedTerminal
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.math.BigDecimal

object ReceiptPageRenderer {

    /** One filled page: the template it came from, the data and the text lines it shows. */
    class Page(val template: String, val data: String, val lines: List<String>)

    private const val LINE_HEIGHT = 24
    private const val TEXT_SIZE = 20f
    private const val MARGIN = 8

    /** Every page filled so far, in order. */
    val pages = mutableListOf<Page>()

    @Volatile
    private var current: Page? = null

    /** Fills section [templateId] of [html] (the template file at [templatePath]) with [json]. */
    @Synchronized
    fun load(html: String, templatePath: String, templateId: String, json: String): Page {
        val start = Regex("<section\\s+id=\"${Regex.escape(templateId)}\"[^>]*>").find(html)
            ?: throw IllegalArgumentException("no template $templateId in $templatePath")
        val end = html.indexOf("</section>", start.range.last)
        val data: Any = json.trim().let { if (it.startsWith("[")) JSONArray(it) else JSONObject(it) }
        val page = Page("$templatePath#$templateId", json, render(html.substring(start.range.last + 1, end), data))
        pages += page
        current = page
        val dir = SimulatedTerminal.printerOutputDir.apply { mkdirs() }
        File(dir, "page-${pages.size}.txt").writeText(
            "template: ${page.template}\ndata: ${json.trim()}\n\n" + page.lines.joinToString("\n") + "\n"
        )
        return page
    }

    @Synchronized
    fun clear() {
        current = null
    }

    /** Height of the page on screen, 0 when nothing is loaded. */
    fun contentHeight(): Int = current?.let { it.lines.size * LINE_HEIGHT + 2 * MARGIN } ?: 0

    fun draw(canvas: Canvas) {
        val page = current ?: return
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = TEXT_SIZE; isAntiAlias = true }
        page.lines.forEachIndexed { i, line ->
            canvas.drawText(line, MARGIN.toFloat(), (MARGIN + (i + 1) * LINE_HEIGHT - 5).toFloat(), paint)
        }
    }

    private fun render(content: String, data: Any?): List<String> {
        val lines = mutableListOf<String>()
        var i = 0
        val open = Regex("<(p|div)(\\s[^>]*)?>")
        while (true) {
            val m = open.find(content, i) ?: break
            if (m.groupValues[1] == "p") {
                val close = content.indexOf("</p>", m.range.last)
                val unless = Regex("data-unless=\"([^\"=]*)=([^\"]*)\"").find(m.value)?.groupValues
                if (unless == null || get(data, unless[1])?.toString() != unless[2]) lines += fillLine(content.substring(m.range.last + 1, close), data)
                i = close + 4
            } else {
                var depth = 1
                var j = m.range.last + 1
                var close = j
                while (depth > 0) {
                    val next = Regex("<div(\\s[^>]*)?>|</div>").find(content, j) ?: break
                    if (next.value == "</div>") depth-- else depth++
                    close = next.range.first
                    j = next.range.last + 1
                }
                val inner = content.substring(m.range.last + 1, close)
                val listPath = Regex("data-list=\"([^\"]*)\"").find(m.value)?.groupValues?.get(1)
                if (listPath != null) {
                    val items = get(data, listPath) as? JSONArray
                    for (k in 0 until (items?.length() ?: 0)) lines += render(inner, items!!.get(k))
                } else {
                    lines += render(inner, data)
                }
                i = j
            }
        }
        return lines
    }

    private fun fillLine(inner: String, data: Any?): String =
        inner.replace(Regex("<span data-field=\"([^\"]*)\"(?: data-money=\"([^\"]*)\")?( data-currency)?></span>")) {
            val value = get(data, it.groupValues[1])
            if (it.groupValues[3].isNotEmpty() && value is Number) currency(value.toInt())
            else text(value, it.groupValues[2].ifEmpty { null }, data)
        }.replace(Regex("<[^>]*>"), "")
            .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim()

    private fun currency(numericCode: Int): String =
        Currency.byCode(numericCode)?.alphabeticCode ?: numericCode.toString()

    private fun text(value: Any?, decimalsPath: String?, data: Any?): String {
        if (value == null) return ""
        if (decimalsPath == null) return value.toString()
        val decimals = (get(data, decimalsPath) as? Number)?.toInt() ?: 0
        return BigDecimal(value.toString()).movePointLeft(decimals).setScale(decimals).toPlainString()
    }

    private fun get(data: Any?, path: String): Any? =
        path.split('.').fold(data) { node, key ->
            when (node) {
                is JSONObject -> node.opt(key)?.takeIf { it != JSONObject.NULL }
                is JSONArray -> key.toIntOrNull()?.let { node.opt(it) }
                else -> null
            }
        }
}
