package com.alnolix.config

/**
 * Class representing Gratuity Configuration values
 *
 */
interface GratuityConfig {
    /**
     * Percentage list options
     */
    val gratuityPercentageList: List<Int>
    /**
     * The max variance for Gratuity percentage to be used
     */
    val maxVarianceGratuityPercentage: Int
}
