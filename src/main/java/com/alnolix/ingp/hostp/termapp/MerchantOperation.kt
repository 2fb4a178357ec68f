/*
 * Holds the operation name "Settlement" as a compile-time constant for callers.
 */
package com.alnolix.ingp.hostp.termapp

object MerchantOperation {
   const val SETTLEMENT= "Settlement"
}
