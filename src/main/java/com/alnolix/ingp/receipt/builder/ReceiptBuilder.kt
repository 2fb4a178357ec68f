/*
 * Renders a template with data in a web view, captures it as one bitmap, cuts that bitmap into
 * horizontal strips and encodes each strip as PNG bytes, optionally grayscaled. generateH5Images
 * drives the flow: it loads content through printingWebView, polls for a capture, then hands the
 * bitmap to generatePrintingSlices. generatePrintingSlices splits the bitmap and encodes the
 * strips concurrently on the IO dispatcher. Bitmaps are recycled as soon as they are consumed, so
 * the captured bitmap and each strip cannot be used after encoding. Any load or capture failure
 * yields an empty list rather than an exception.
 */
package com.alnolix.ingp.receipt.builder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class ReceiptBuilder(val context: Context, val width: Int = 372) {
    private val htmlPathDefault = "file:///android_asset/print-template/index.html"
    /**
     * Launched work runs on the Default dispatcher in this class's own scope, not in the caller's
     * scope.
     */
    private val printingScope = CoroutineScope(Dispatchers.Default)
    private var printingWebView = PrintingWebView(context, width)
    suspend fun loadUrl(path: String = htmlPathDefault) = printingWebView.loadUrl(path)

    /**
     * Generate print contents
     * @param templateId template to render
     * @param json data to fill the template with
     * @param grayscaleConversion whether the images are converted to grayscale
     * @return a List of PNG images, empty when loading or capturing fails
     */
    suspend fun generateH5Images(
        templateId: String,
        json: String,
        grayscaleConversion: Boolean = true
    ): List<ByteArray> = suspendCancellableCoroutine { continuation ->
        printingScope.launch {

            // Only ErrorCode.SUCCESS leads to a capture; any other code resumes with an empty
            // list.
            val result = printingWebView.loadPrintingContent(templateId, json)
            if (result == ErrorCode.SUCCESS) {
                val bitmap = captureWebView() ?: run {
                    continuation.resume(listOf())
                    continuation.cancel()
                    return@launch
                }
                // Strips whose PNG data is empty are dropped, and the remaining arrays keep
                // top-to-bottom order.
                val rawPrintableArrays = generatePrintingSlices(
                    bitmap,
                    grayscaleConversion
                ).fold(listOf<ByteArray>()) { acc, it ->
                    if (it.data.isNotEmpty()) acc.plus(it.data) else acc
                }
                continuation.resume(rawPrintableArrays)
                continuation.cancel()
            } else {
                continuation.resume(listOf())
                continuation.cancel()
            }
        }
    }

    /**
     * Generate printing data slices
     * @param bitmap Bitmap that contains the contents to print
     * @param grayscaleConversion whether each slice is converted to grayscale
     * @return a List of {@link PrintingDataSlice}
     */
    internal suspend fun generatePrintingSlices(
        bitmap: Bitmap,
        grayscaleConversion: Boolean
    ): List<PrintingDataSlice> {
        // The split must happen before the source is recycled; after this call the passed bitmap
        // is unusable for callers.
        val slices = splitBitmap(bitmap)
        recycleBitmap(bitmap)
        return withContext(Dispatchers.IO) {
            // Strips are encoded concurrently, but awaiting in list order keeps the results in
            // strip order.
            slices.map {
                async {
                    generatePrintingSlice(it, grayscaleConversion)
                }
            }.map { it.await() }
        }
    }

    private fun generatePrintingSlice(bitmapSlice: BitmapSlice, grayscaleConversion: Boolean) = ByteArrayOutputStream().use {
        if (grayscaleConversion){
            convertArgbToGrayScale(bitmapSlice.bitmap).compress(
                Bitmap.CompressFormat.PNG,
                90,
                it,
            )
        }else{
            bitmapSlice.bitmap.compress(
                Bitmap.CompressFormat.PNG,
                90,
                it,
            )
        }

        val rawBitmapData = it.toByteArray()
        // The strip is recycled once its bytes are copied out, so each BitmapSlice is single-use.
        recycleBitmap(bitmapSlice.bitmap)
        PrintingDataSlice(index = bitmapSlice.index, data = rawBitmapData)
    }

    private fun convertArgbToGrayScale(
        src: Bitmap,
        redVal: Float = 0.299f,
        greenVal: Float = 0.587f,
        blueVal: Float = 0.114f,
    ): Bitmap {
        val bmOut = Bitmap.createBitmap(src.width, src.height, src.config ?: Bitmap.Config.ARGB_8888)
        for (x in 0 until src.width)
            for (y in 0 until src.height) {
                val pixel = src.getPixel(x, y)
                val alpha = Color.alpha(pixel)
                val red = Color.red(pixel)
                val green = Color.green(pixel)
                val blue = Color.blue(pixel)
                // The weights sum to 1, so gray stays within 0..255; for example, pure red
                // (255,0,0) gives 255 * 0.299 = 76.245, which truncates to 76.
                val gray = (red * redVal + green * greenVal + blue * blueVal).toInt()
                bmOut.setPixel(x, y, Color.argb(alpha, gray, gray, gray))
            }
        return bmOut
    }

    internal suspend fun splitBitmap(
        bitmap: Bitmap
    ): List<BitmapSlice> = withContext(Dispatchers.IO) {
        val listPointYs: ArrayList<Int> = arrayListOf()

        var pointY = 0

        while (pointY < bitmap.height) {
            listPointYs.add(pointY)
            // Start rows step by DEFAULT_ACTUAL_SIZE; a height of 600 with size 256 gives starts
            // 0, 256 and 512.
            pointY += DEFAULT_ACTUAL_SIZE
        }

        listPointYs.mapIndexed { index, y ->
            async {
                // The last strip takes only the remaining rows, for example 600 - 512 = 88. Slice
                // indices start at 1.
                val actual =
                    if (y + DEFAULT_ACTUAL_SIZE >= bitmap.height) bitmap.height - y else DEFAULT_ACTUAL_SIZE
                BitmapSlice(
                    index = index + 1,
                    bitmap = Bitmap.createBitmap(bitmap, 0, y, bitmap.width, actual)
                )
            }
        }.map { it.await() }
    }

    private fun recycleBitmap(bitmap: Bitmap?) {
        bitmap?.apply {
            // The isRecycled check makes repeated calls on the same bitmap harmless.
            if (!isRecycled) recycle()
        }
    }

    internal suspend fun captureWebView(): Bitmap? {
        return withContext(Dispatchers.Default) {
            // The first attempt comes after 100 ms, then retries run every 100 ms for up to 50
            // attempts, so the wait is about 5 seconds at most.
            delay(100)
            for (attempt in 1..50) {
                val bitmap = printingWebView.captureWebView()
                if (attempt >= 50 || bitmap != null) {
                    // Loading stops on success or on the final attempt, and a null from the last
                    // try is returned as is.
                    printingWebView.stopLoad()
                    return@withContext bitmap
                }
                delay(100)
            }
            null
        }
    }

    companion object {
        private const val MAX_THREAD_POOL = 5
        /**
         * This is a mutable var, so changing it alters the strip height for every later split.
         */
        internal var DEFAULT_ACTUAL_SIZE = 256
    }
}
