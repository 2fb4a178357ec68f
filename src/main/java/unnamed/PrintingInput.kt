/*
 * Open base class holding print type, language, app name and app version.
 */
package unnamed

import com.alnolix.printkit.types.PrintReceiptType

/**
 * Each val is open, so a subclass may override it.
 */
open class PrintingInput(
    open val printType: PrintReceiptType,
    open val applicationPreferredName: String,
    open val printLanguage: String,
    open val appVersion: String
)
