package com.alnolix.ingp.comms.failoverUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Similar to [withTimeoutOrNull] but instances of [block]
 * are run sequentially up to [numberOfRetries] times (at least once)
 * with exponentially increasing delays between them.
 * If after maximum number of retries it fails, then it returns null as default
 * */
suspend fun <T> retryWithTimeout(timeout: Long = 3000, numberOfRetries: Int = 0, initialDelay: Long = 100, maxDelay: Long = 1000, factor: Double = 2.0, block: suspend () -> T?) : T? {
    // Each attempt gets its own timeout. A timed-out attempt yields null, so it is retried.
    return retry(numberOfRetries, initialDelay, maxDelay, factor) { withTimeoutOrNull(timeout) { block() } }
}

/**
 * Similar to [run] but, instances of [block]
 * are run sequentially up to [numberOfRetries] times (at least once)
 * with exponentially increasing delays between them.
 * If after maximum number of retries it fails, then it returns null as default
 * */
suspend fun <T> retry(numberOfRetries: Int = 0, initialDelay: Long = 100, maxDelay: Long = 1000, factor: Double = 2.0, block: suspend () -> T?) : T? {
    
    var currentDelay = initialDelay
    var repeatTime = 0
    var result: T?
    do {
        // Always runs at least once. numberOfRetries counts total runs, so 0 and 1 both mean a
        // single attempt.
        result = block()
        delay(currentDelay)
        // With the defaults the waits are 100, 200, 400, 800, then 1000 ms, capped by maxDelay.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        repeatTime++
    } while (repeatTime < numberOfRetries && result == null)
    return result
}
