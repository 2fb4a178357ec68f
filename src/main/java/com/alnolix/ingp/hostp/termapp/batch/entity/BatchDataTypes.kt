/*
 * Mutating operators on BatchTotal: each rewrites the receiver's total and count in place and
 * returns Unit, so a + b changes a.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

operator fun BatchTotal.plus(batchTotal: BatchTotal) {
    this.total = this.total + batchTotal.total
    this.count = this.count + batchTotal.count
}

operator fun BatchTotal.minus(batchTotal: BatchTotal) {
    this.total = this.total - batchTotal.total
    this.count = this.count + batchTotal.count
}
