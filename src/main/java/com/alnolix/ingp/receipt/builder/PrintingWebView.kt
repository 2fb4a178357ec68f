/*
 * Renders receipt content off screen in a WebView and captures it as a bitmap. One WebView, held
 * in the companion object and so shared by all instances, is built on the main thread inside a
 * 1px-high overlay window of the given width. Callers are expected to call loadUrl first, which
 * suspends until onPageFinished, then loadPrintingContent, which runs window.loadContent in the
 * page, then captureWebView. The isLoadURL flag, set when a page finishes, gates content loading,
 * and stopLoad cancels pending main-thread work.
 */
package com.alnolix.ingp.receipt.builder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.view.WindowManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class PrintingWebView(context:Context, val width:Int) {
    /**
     * Every WebView access is posted to this main-dispatcher scope, since WebView must be used on
     * the UI thread.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Continuation of the pending loadUrl call, resumed with 0 by onPageFinished.
     */
    private var loadContinuation: CancellableContinuation<Int>? = null
    private var isLoadURL = false

    private val webViewClient = object: WebViewClient(){
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Keeps navigation inside the same WebView by loading the requested URL there and
            // returning true.
            webView?.loadUrl(request.url.toString())
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            isLoadURL = true
            // The isActive check avoids resuming twice, which would throw, when onPageFinished
            // fires more than once or after cancellation.
            loadContinuation?.let { if (it.isActive) it.resume(0) }
        }
    }

    init{
        mainScope.launch {
            webView = createWebView(context, width)
            initWebView()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView?.let {
            // Scale 100 renders the page at 100% zoom inside the fixed width.
            it.setInitialScale(100)
            it.isVerticalScrollBarEnabled  = false
            it.isHorizontalScrollBarEnabled = false
            it.settings.cacheMode = WebSettings.LOAD_DEFAULT
            it.settings.defaultTextEncodingName = "utf-8"
            it.settings.javaScriptEnabled = true
        }
    }

    @Suppress("DEPRECATION")
    internal fun createWebView(context:Context, width: Int) : WebView? {
        // Only the first instance creates the view and window; later instances reuse them with the
        // first context and width.
        if(webView == null){
            // Makes draw() render the whole document rather than only the visible part, which the
            // 1px-high window requires; it must run before any WebView is created.
            WebView.enableSlowWholeDocumentDraw()
            webView = WebView(context)
            webView?.layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
            webView?.visibility = View.INVISIBLE
            val container = LinearLayout(context)
            container.layoutParams = RelativeLayout.LayoutParams(
                width,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            container.addView(webView)

            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            // 1px high overlay window so the WebView gets laid out and rendered without being shown
            val layoutParams = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
                )
            } else {
                WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
                )
            }
            layoutParams.gravity = Gravity.LEFT or Gravity.TOP
            layoutParams.x = 0
            layoutParams.y = 0
            layoutParams.width = width
            // A height of 1 keeps the overlay from covering the screen.
            layoutParams.height = 1
            windowManager.addView(container, layoutParams)
        }
        return webView
    }

    internal suspend fun loadUrl(path: String):Int{
        // Resumes with 0 on page finish, or with ErrorCode.ERROR.value when no WebView exists.
        val result =  suspendCancellableCoroutine<Int> { cont ->
            loadContinuation = cont
            mainScope.launch {
                webView?.webViewClient = webViewClient
                webView?.loadUrl(path)
                if(webView == null){
                    cont.resume(ErrorCode.ERROR.value)
                }
            }
        }
        // Cancelling an already completed continuation has no effect; this just clears the
        // reference.
        loadContinuation?.cancel()
        loadContinuation = null
        return result
    }

    internal suspend fun loadPrintingContent(templateId:String, json:String):ErrorCode{
        return suspendCancellableCoroutine {cont ->
            mainScope.launch {
                // isLoadURL is never reset, so one finished page load enables every later call.
                if(!isLoadURL || webView == null){
                    cont.resume(ErrorCode.ERROR)
                    cont.cancel()
                    return@launch
                }
                // templateId is placed inside single quotes and json is inserted as a raw
                // JavaScript expression.
                val js = "window.loadContent('$templateId', $json)"
                webView?.evaluateJavascript(js){
                    cont.resume(ErrorCode.SUCCESS)
                    cont.cancel()
                }
            }
        }
    }

    suspend fun captureWebView(): Bitmap? {
        return mainScope.async {
            var bitmap: Bitmap? = null
            webView?.let {
                // Returns null unless the view has a laid-out width and a content height above 10.
                if (it.width > 0 && it.contentHeight > 10) {
                    bitmap = Bitmap.createBitmap(
                        it.width,
                        it.contentHeight,
                        Bitmap.Config.RGB_565
                    )
                    bitmap?.let { createdBitmap ->
                        val canvas = Canvas(createdBitmap)
                        it.draw(canvas)
                        // Empties the page after capture so the next content starts blank.
                        it.evaluateJavascript("window.clearContent();", null)
                    }
                }
            }
            bitmap
        }.await()

    }

    internal fun stopLoad(){
        mainScope.coroutineContext.cancelChildren()
        mainScope.launch {
            // Replacing the client detaches the URL override and the page-finished callback before
            // loading stops.
            webView?.webViewClient = WebViewClient()
            webView?.stopLoading()
        }
    }

    companion object{
        /**
         * Shared by all instances and not released by this class.
         */
        private var webView : WebView? = null
    }

}
