package com.alnolix.ingp.receipt.builder

import android.graphics.Canvas
import android.webkit.ValueCallback
import android.webkit.WebView
import com.alnolix.ingp.receipt.standin.ReceiptPageRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * Robolectric's WebView runs no page: this shadow hands the receipt page to the renderer
 * stand-in (stubs/.../ReceiptPageRenderer) the way a browser would run it — the page finishes
 * loading, window.loadContent(id, json) fills the template, the view draws the filled lines.
 */
@Implements(WebView::class)
class ShadowRenderingWebView : ShadowWebView() {

    @RealObject
    private lateinit var realWebView: WebView

    private var pageUrl: String? = null

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        pageUrl = url
        if (realWebView.width == 0) {
            realWebView.layout(0, 0, realWebView.layoutParams?.width ?: 0, 1)
        }
        webViewClient?.onPageFinished(realWebView, url)
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        val load = Regex("^window\\.loadContent\\('([^']*)', (.*)\\)$", RegexOption.DOT_MATCHES_ALL).find(script.trim())
        when {
            load != null -> {
                val url = pageUrl ?: return
                val html = readAsset(url.removePrefix("file:///android_asset/"))
                ReceiptPageRenderer.load(html, url, load.groupValues[1], load.groupValues[2])
            }
            script.trim().startsWith("window.clearContent") -> ReceiptPageRenderer.clear()
        }
        callback?.onReceiveValue(null)
    }

    /** The page from the app's assets; while the build packs no assets, from the merged assets folder. */
    private fun readAsset(path: String): String = try {
        realWebView.context.assets.open(path).bufferedReader().use { it.readText() }
    } catch (e: java.io.FileNotFoundException) {
        val config = java.util.Properties().apply {
            ShadowRenderingWebView::class.java.classLoader!!.getResourceAsStream("com/android/tools/test_config.properties")!!.use { load(it) }
        }
        java.io.File(config.getProperty("android_merged_assets"), path).readText()
    }

    @Implementation
    protected fun getContentHeight(): Int = ReceiptPageRenderer.contentHeight()

    @Implementation
    protected fun onDraw(canvas: Canvas) {
        ReceiptPageRenderer.draw(canvas)
    }
}
