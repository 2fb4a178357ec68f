/*
 * Declares four payment service types as plain enum constants without data.
 */
package com.alnolix.workflow.types

enum class PaymentServiceType {
    PROXIMITY,
    MOTO,
    AUTHORIZATION,
    MERCHANT
}
