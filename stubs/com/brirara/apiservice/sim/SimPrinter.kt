/*
 * Stand-in for the payment device vendor service (com.brirara.apiservice): the thermal printer of
 * the simulated device (UPrinter). Each startPrint renders the queued lines and images on a
 * 384-dot-wide page and keeps the job in SimulatedTerminal.printerOutputDir as job-N.png (the page)
 * and job-N.txt (its text). With SimulatedTerminal.paperOut set, the job fails with 240 (paper out).
 * The page is drawn with android.graphics: under Robolectric the text shows in the native graphics
 * mode (@GraphicsMode(NATIVE), Linux x86-64 and macOS); the legacy mode leaves the page blank, and
 * the job's text file holds what was printed.
 */
package com.brirara.apiservice.sim

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.brirara.apiservice.aidl.printer.OnPrintListener
import com.brirara.apiservice.aidl.printer.UPrinter
import java.io.File

class SimPrinter : UPrinter.Stub() {

    private sealed class Item {
        class Text(val align: Int, val text: String, val textSize: Float, val scaleX: Float) : Item()
        class Image(val align: Int, val bitmap: Bitmap?) : Item()
        class Feed(val lines: Int) : Item()
    }

    private val items = mutableListOf<Item>()
    private var ascSize = 24
    private var ascScale = 1
    private var gray = 4
    private var ySpace = 0

    /** Printed jobs, in order: the text file of each. */
    val jobs = mutableListOf<File>()

    override fun getStatus(): Int = if (SimulatedTerminal.paperOut) ERROR_PAPERENDED else 0

    @Synchronized
    override fun addText(format: Int, text: String) {
        // Scale codes (ASCScale) give width x height factors, e.g. 4 = SC1x2.
        val (widthFactor, heightFactor) = when (ascScale) {
            2, 3 -> 2 to 1
            4 -> 1 to 2
            5 -> 2 to 2
            6 -> 1 to 3
            7 -> 2 to 3
            8 -> 3 to 1
            9 -> 3 to 2
            10 -> 3 to 3
            else -> 1 to 1
        }
        items += Item.Text(format, text, ascSize * heightFactor.toFloat(), widthFactor.toFloat() / heightFactor)
    }

    @Synchronized
    override fun addImage(format: Int, imageData: ByteArray) {
        items += Item.Image(format, BitmapFactory.decodeByteArray(imageData, 0, imageData.size))
    }

    @Synchronized
    override fun addBmpImage(offset: Int, scale: Int, imageData: ByteArray?) {
        items += Item.Image(0, imageData?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
    }

    @Synchronized
    override fun feedLine(lines: Int) {
        items += Item.Feed(lines)
    }

    override fun setYSpace(space: Int) {
        ySpace = space
    }

    override fun setHzSize(size: Int) {}
    override fun setHzScale(scale: Int) {}

    override fun setAscSize(size: Int) {
        // ASCSize codes: 1 5x7, 2 7x7, 3 16x8, 4 24x12, 5 24x8, 6 32x12; the dot height counts here.
        ascSize = when (size) {
            1, 2 -> 8
            3 -> 16
            6 -> 32
            else -> 24
        }
    }

    override fun setAscScale(scale: Int) {
        ascScale = scale
    }

    override fun setPrnGray(gray: Int) {
        this.gray = gray
    }

    override fun setPrintFormat(type: Int, value: Int) {}

    override fun startPrint(listener: OnPrintListener) {
        val job: List<Item>
        synchronized(this) {
            job = items.toList()
            items.clear()
        }
        Thread {
            if (SimulatedTerminal.paperOut) {
                listener.onError(ERROR_PAPERENDED)
                return@Thread
            }
            try {
                write(job)
                listener.onFinish()
            } catch (e: Exception) {
                listener.onError(ERROR_HARDERR)
            }
        }.apply { isDaemon = true }.start()
    }

    private fun write(job: List<Item>) {
        val dir = SimulatedTerminal.printerOutputDir.apply { mkdirs() }
        val n = synchronized(jobs) { jobs.size + 1 }
        val text = StringBuilder()
        var height = 8f
        job.forEach {
            when (it) {
                is Item.Text -> {
                    text.append(it.text).append('\n'); height += it.textSize + ySpace
                }
                is Item.Image -> height += (it.bitmap?.height ?: 0) + ySpace
                is Item.Feed -> {
                    repeat(it.lines) { text.append('\n') }; height += it.lines * 24f
                }
            }
        }
        val page = Bitmap.createBitmap(WIDTH, height.toInt() + 8, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(page)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; isAntiAlias = true }
        var y = 8f
        job.forEach {
            when (it) {
                is Item.Text -> {
                    paint.textSize = it.textSize
                    paint.textScaleX = it.scaleX
                    val w = paint.measureText(it.text)
                    val x = when (it.align) {
                        1 -> (WIDTH - w) / 2
                        2 -> WIDTH - w
                        else -> 0f
                    }
                    y += it.textSize
                    canvas.drawText(it.text, x, y - it.textSize / 5, paint)
                    y += ySpace
                }
                is Item.Image -> it.bitmap?.let { b ->
                    val x = when (it.align) {
                        1 -> (WIDTH - b.width) / 2f
                        2 -> (WIDTH - b.width).toFloat()
                        else -> 0f
                    }
                    canvas.drawBitmap(b, x, y, null)
                    y += b.height + ySpace
                }
                is Item.Feed -> y += it.lines * 24f
            }
        }
        File(dir, "job-$n.png").outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val txt = File(dir, "job-$n.txt").apply { writeText(text.toString()) }
        synchronized(jobs) { jobs += txt }
    }

    companion object {
        const val WIDTH = 384
        const val ERROR_PAPERENDED = 240
        const val ERROR_HARDERR = 242
    }
}
