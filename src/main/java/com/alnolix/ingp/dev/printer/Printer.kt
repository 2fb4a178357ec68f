package com.alnolix.ingp.dev.printer

import android.os.RemoteException
import com.brirara.apiservice.aidl.printer.OnPrintListener
import com.brirara.apiservice.aidl.printer.UPrinter
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Matches the value onFinish resumes startPrint with.
 */
const val SUCCESS = 0

const val SERVICE_CRASH = 99

const val REQUEST_EXCEPTION = 100

/// Print head lifted
const val ERROR_LIFTHEAD = 224

/// Low volt
const val ERROR_LOWVOL = 225

/// Cutter position error
const val ERROR_CUTPOSITIONERR = 226

/// Low temperature
const val ERROR_LOWTEMP = 227

/// Works in progress
const val ERROR_WORKON = 230

/// Communication error
const val ERROR_COMMERR = 229

// Paper jam
const val ERROR_PAPERJAM = 238

/// Out of paper
const val ERROR_PAPERENDED = 240

/// Hardware failure
const val ERROR_HARDERR = 242

/// Overheat
const val ERROR_OVERHEAT = 243

/// Paper is running out
const val ERROR_PAPERENDING = 244

/// No buffer for bitmap print
const val ERROR_NOBM = 246

/// Buffer overflow
const val ERROR_BUFOVERFLOW = 245

/// Busy (command processing)
const val ERROR_BUSY = 247

// The bitmap printing is black
const val ERROR_BMBLACK = 248

//Fault due to motor locking
const val ERROR_MOTORERR = 251

/// Gripper block fault
const val ERROR_PENOFOUND = 252

const val ERROR_NOT_INIT = 0x0000A001

const val ERROR_PARAM = 0x0000A002

/// Unable to execute operation
const val ERROR_CANNOT_EXECUTABLE = 1001

/// The operation is interrupted
const val ERROR_INTERRUPTED = 1002

// Invalid handle
const val ERROR_HANDLE_INVALID = 1003


class Printer(val printer: UPrinter) {
    /**
     * Set by startPrint and cleared by the listener; holds at most one waiting caller.
     */
    var printContinuation: Continuation<Int>? = null

    val callback = object : OnPrintListener.Stub() {
        override fun onFinish() {
            val cont = printContinuation
            // Cleared before resuming because resuming the same continuation twice throws.
            printContinuation = null
            cont?.resume(0)
        }

        override fun onError(errorCode: Int) {
            // Failures come back as the return value of startPrint, not as an exception.
            val cont = printContinuation
            printContinuation = null
            cont?.resume(errorCode)
        }
    }

    /**
     * Queried from the device on every read.
     */
    val printerState: Int? get() = printer.status

    /**
     * Adds the specified text to the print buffer.
     *
     * @param align A value indicating the desired alignment.
     * @param text The text to print.
     * @param size Optional argument for changing the font size (small, normal or large).
     */
    @Throws(RemoteException::class)
    fun addText(align: Int, text: String, size: FontSize? = null) {
        // The size stays set on the device for later text; null keeps whatever was last set.
        size?.let { setFontSize(it) }
        printer.addText(align, text)
    }

    // Prints the images at maximum darkness with no line spacing
    fun addImages(align: Int, images: List<ByteArray>) {
        // Both settings stay in effect for everything added after these images.
        setPrnGray(MAX_CONCENTRATION_VALUE)
        setYSpace(MIN_LINE_SPACE_SIZE)
        images.forEach { image -> addImage(align, image) }
    }

    fun addImage(align: Int, bitmap: ByteArray) {
        printer.addImage(align, bitmap)
    }

    fun setYSpace(ySpace: Int) {
        printer.setYSpace(ySpace)
    }

    @Throws(RemoteException::class)
    fun addBmpImages(offset: Int, imageData: List<ByteArray>) {
        imageData.forEach { image -> addBmpImage(offset, image) }
    }

    @Throws(RemoteException::class)
    fun addFeedLine(lineNumber: Int) {
        printer.feedLine(lineNumber)
    }

    @Throws(RemoteException::class)
    fun addBmpImage(offset: Int, imageData: ByteArray?) {
        printer.addBmpImage(offset, 1, imageData)
    }


    @Throws(RemoteException::class)
    fun setFontSize(size: FontSize) {
        when (size) {
            FontSize.SMALL -> printer.apply {
                setHzSize(HZSize.DOT16x16)
                setHzScale(HZScale.SC1x1)
                setAscSize(ASCSize.DOT16x8)
                setAscScale(ASCScale.SC1x1)
            }

            FontSize.NORMAL -> printer.apply {
                setHzSize(HZSize.DOT24x24)
                setHzScale(HZScale.SC1x1)
                setAscSize(ASCSize.DOT24x12)
                setAscScale(ASCScale.SC1x1)
            }

            // Same fonts as NORMAL; only the scale changes, to SC1x2 for both character sets.
            FontSize.LARGE -> printer.apply {
                setHzSize(HZSize.DOT24x24)
                setHzScale(HZScale.SC1x2)
                setAscSize(ASCSize.DOT24x12)
                setAscScale(ASCScale.SC1x2)
            }
        }
    }

    /**
     * Returns 0 on finish or the device error code; if startPrint throws, the exception propagates
     * and printContinuation stays set.
     */
    suspend fun startPrint(): Int = suspendCoroutine { cont ->
        printContinuation = cont
        printer.startPrint(callback)
    }

    fun setPrnGray(gray: Int) {
        printer.setPrnGray(gray)
    }

    //To rectify the printing format
    @Throws(RemoteException::class)
    fun setPrintFormat(format: Int, value: Int) {
        printer.setPrintFormat(format, value)
    }

    //Жирность печати максимум
    companion object {
        const val MAX_CONCENTRATION_VALUE = 10;
        const val MIN_LINE_SPACE_SIZE = 0;
    }
}
