package com.alnolix.workflow

/**
 * Outcome of a workflow step: [Success] carries the step's data, [Error] (open, steps extend it
 * with their own fields) carries an errorCode, -1 when none is given.
 * Callers test it both as a property (`isError`) and as a call (`isError()`).
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    open class Error(val errorCode: Int = -1) : Result<Nothing>()

    @get:JvmName("isErrorValue")
    val isError: Boolean get() = this is Error

    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean get() = this is Success

    fun isError(): Boolean = this is Error

    fun isSuccess(): Boolean = this is Success

    /** The data of a [Success]; throws ClassCastException on an [Error]. */
    @Suppress("UNCHECKED_CAST")
    fun toData(): T = (this as Success<T>).data

    /** This result as [Error]; throws ClassCastException on a [Success]. */
    fun toError(): Error = this as Error
}
