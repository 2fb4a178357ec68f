/*
 * Lists the two categories an Operation can carry: admin or merchant functions.
 */
package com.alnolix.config

enum class OperationType{
    ADMIN_FUNCTION,
    MERCHANT_FUNCTION
}
