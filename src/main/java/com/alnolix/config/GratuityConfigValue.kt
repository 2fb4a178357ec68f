package com.alnolix.config

/**
 * Class holding actual [GratuityConfig] value
 *
 * @property gratuityPercentageList The list of percentage options.
 * @property maxVarianceGratuityPercentage The max variance for Gratuity percentage to be used.
 */
class GratuityConfigValue(
    override val gratuityPercentageList: List<Int> = emptyList() ,
    override val maxVarianceGratuityPercentage: Int = 0
) : GratuityConfig
