/*
 * Holds the ISO 8583 data element numbers used by the transaction operations as Int constants,
 * each named NUM_ followed by its own value, so NUM_35 is 35. Only the numbers listed exist here.
 * Because they are const val, each use is inlined where it appears, so callers must be recompiled
 * to see a changed value.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

/** ISO 8583 data element numbers, as the operations name them. */
object IsoConstant {
    const val NUM_2 = 2
    const val NUM_3 = 3
    const val NUM_4 = 4
    const val NUM_5 = 5
    const val NUM_6 = 6
    const val NUM_7 = 7
    const val NUM_9 = 9
    const val NUM_10 = 10
    const val NUM_11 = 11
    const val NUM_12 = 12
    const val NUM_14 = 14
    const val NUM_16 = 16
    const val NUM_22 = 22
    const val NUM_24 = 24
    const val NUM_25 = 25
    const val NUM_27 = 27
    const val NUM_28 = 28
    const val NUM_29 = 29
    const val NUM_32 = 32
    const val NUM_35 = 35
    const val NUM_41 = 41
    const val NUM_42 = 42
    const val NUM_45 = 45
    const val NUM_46 = 46
    const val NUM_48 = 48
    const val NUM_49 = 49
    const val NUM_52 = 52
    const val NUM_53 = 53
    const val NUM_54 = 54
    const val NUM_55 = 55
    const val NUM_56 = 56
    const val NUM_59 = 59
    const val NUM_66 = 66
    const val NUM_67 = 67
    const val NUM_98 = 98
    const val NUM_100 = 100
    const val NUM_102 = 102
    const val NUM_103 = 103
}
