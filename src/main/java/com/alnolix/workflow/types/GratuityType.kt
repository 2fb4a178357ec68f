/*
 * Three gratuity options: none, a percentage or a fixed amount, with no values attached.
 */
package com.alnolix.workflow.types

enum class GratuityType {
    NONE, PERCENTAGE, AMOUNT
}
