package com.alnolix.ingp.uikit

/**
 * Enum class contains the different options for functions of the UI. One of these options has to be selected by [SelectionFunctionResult]
 * [SelectFunctionOption.ADMIN_FUNCTION] results in administrator functions settings to be displayed
 * [SelectFunctionOption.MERCHANT_FUNCTION] results in merchant settings to be displayed
 * */
enum class SelectFunctionOption {
    /**
     * SelectionFunctionResult.selectedFunction defaults to null, so a result may hold neither
     * option.
     */
    ADMIN_FUNCTION, MERCHANT_FUNCTION
}
