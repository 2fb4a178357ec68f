package com.alnolix.ingp.hostp

/**
 * This interface is for defining various integer identifier counters.
 */
interface IdAllocator {

    /**
     * This is for creating a named counter which starts at the specified
     * integer value and wraps back to the minimum value when upper bound is
     * reached.
     *
     * @param name the name.
     * @param min the minimum inclusive value.
     * @param max the maximum inclusive value.
     */
    suspend fun createCounter(name: String, min: Int, max: Int)

    /**
     * This is for obtaining the next counter identifier for the named counter.
     *
     * @param name the name.
     * @return the next counter identifier.
     */
    suspend fun getNext(name: String): Int

    /**
     * This is for explicitly resetting the named counter to a specified value.
     *
     * @param name the name.
     * @param value the next value.
     */
    suspend fun set(name: String, value: Int)
}
