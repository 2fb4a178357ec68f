/*
 * Writes Android log lines tagged with the calling code's file name and prefixed with its method
 * name and line number. Each public level method (i, e, d, w) calls trace() to find the frame that
 * called into the logger, then passes tag and text to the matching private overload that calls
 * android.util.Log. startLogMethod, startUSDKLogMethod and endLogMethod log banners through d, and
 * trace() skips them so each banner is credited to their caller.
 */
package com.alnolix.seaf.uikit

import android.util.Log

object Logger {
    private const val START_LOG_METHOD = "startLogMethod"
    private const val START_USDK_LOG_METHOD = "startUSDKLogMethod"
    private const val END_LOG_METHOD = "endLogMethod"
    private const val TRACE_METHOD = "trace"
    private const val CLASS_NAME_INDEX = 0
    private const val METHOD_NAME_INDEX = 1
    /**
     * Shared by every method and checked before any work, so turning it off also skips the stack
     * walk in trace().
     */
    private var DEBUG = true
    fun setDebugMode(debugMode: Boolean) {
        DEBUG = debugMode
    }

    /**
     * Nothing is logged if trace() returns null or the caller's file name is null; the method
     * prefix is joined to the text with no separator, so "foo[42] " plus "x" gives "foo[42] x".
     */
    fun i(content: String) {
        if (!DEBUG) return
        val message = trace()
        message?.let {
            it[CLASS_NAME_INDEX]?.let { className ->
                it[METHOD_NAME_INDEX]?.let { methodName ->
                    i(className, methodName + content)
                }
            }
        }
    }

    private fun i(tag: String, content: String) {
        if (!DEBUG) return
        Log.i(tag, content)
    }

    fun e(content: String) {
        if (!DEBUG) return
        val message = trace()
        message?.let {
            it[CLASS_NAME_INDEX]?.let { className ->
                it[METHOD_NAME_INDEX]?.let { methodName ->
                    e(className, methodName + content)
                }
            }
        }
    }

    private fun e(tag: String, content: String) {
        if (!DEBUG) return
        Log.e(tag, content)
    }

    fun d(content: String) {
        if (!DEBUG) return
        val message = trace()
        message?.let {
            it[CLASS_NAME_INDEX]?.let { className ->
                it[METHOD_NAME_INDEX]?.let { methodName ->
                    d(className, "[ $methodName ] $content")
                }
            }
        }
    }

    fun w(content: String) {
        if (!DEBUG) return
        val message = trace()
        message?.let {
            it[CLASS_NAME_INDEX]?.let { className ->
                it[METHOD_NAME_INDEX]?.let { methodName ->
                    w(className, "[ $methodName ] $content")
                }
            }
        }
    }

    private fun d(tag: String, content: String) {
        if (!DEBUG) return
        Log.d(tag, content)
    }

    private fun w(tag: String, content: String) {
        if (!DEBUG) return
        Log.w(tag, content)
    }

    fun endLogMethod() {
        if (DEBUG) {
            d("=============END===============")
        }
    }

    /**
     * Because this calls d, trace() finds this method two frames above itself and reports whatever
     * called startLogMethod instead.
     */
    fun startLogMethod() {
        if (DEBUG) {
            d("=============START=============")
        }
    }

    fun startUSDKLogMethod() {
        if (DEBUG) {
            d("USDK Callback =============BEGIN=============")
        }
    }

    private fun trace(): Array<String?>? {
        // Stays 0 if no Logger frame named like trace is found, so after the final increment,
        // stack frame 1 is reported.
        var sourcePos = 0
        val stack = Thread.currentThread().stackTrace ?: return null

        var i = 0
        val length = stack.size - 1
        while (i <= length) { // Find the frame of trace() in the stack
            val elt = stack[i]
            if (elt.className == Logger::class.java.name
                    && elt.methodName.contains(TRACE_METHOD)) {
                // Skip both trace and the method that called
                // ie : +2 in the stack then +1 to skip the caller -> sourcePos = i + 3
                // OR skip the method that called trace with another log method like startUSDKLogMethod
                sourcePos = i + 2
                // Frame i+1 is the public log method and i+2 its caller; when i+2 is
                // startLogMethod, startUSDKLogMethod or endLogMethod, one more frame is skipped to report that
                // wrapper's caller.
                if (!isStartOrEndOfMethodLog(sourcePos, stack)) {
                    sourcePos = i + 1
                }
                break
            }
            ++i
        }
        ++sourcePos // +1 to skip the caller himself
        return if (stack.size < sourcePos
                || stack[sourcePos] == null) {
            null
        } else {
            // Element 0 holds the file name, not a class name, and is used as the log tag; element
            // 1 ends with a space so content can follow it directly.
            arrayOf(stack[sourcePos].fileName,
                    stack[sourcePos].methodName + "[" + stack[sourcePos].lineNumber
                            + "] ")
        }
    }

    /**
     * Each check guards its own index, so a position past the end of the stack gives false;
     * matching uses contains, so any method whose name holds one of the three names is also
     * skipped.
     */
    private fun isStartOrEndOfMethodLog(sourcePos: Int, stack: Array<StackTraceElement>): Boolean {
        return (sourcePos < stack.size
                && stack[sourcePos].methodName.contains(START_LOG_METHOD)
                || sourcePos < stack.size
                && stack[sourcePos].methodName.contains(START_USDK_LOG_METHOD)
                || sourcePos < stack.size
                && stack[sourcePos].methodName.contains(END_LOG_METHOD))
    }
}
