/*
 * Lists the gratuity step's error codes, each paired with an integer value.
 */
package com.alnolix.workflow.paymentlauncher.steps.gratuity

enum class GratuityErrorCode(val value: Int) {
  ERROR_CODE_TIMEOUT(1);
}
