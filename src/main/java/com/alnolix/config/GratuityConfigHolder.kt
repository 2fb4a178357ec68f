package com.alnolix.config

/**
 * Holder class for [GratuityConfig]
 *
 * @property current Current [GratuityConfig] instance
 */
class GratuityConfigHolder(var current: GratuityConfigValue = GratuityConfigValue()) :
    GratuityConfig {
    /**
     * Both getters read current on each access, so replacing current takes effect on the next
     * read.
     */
    override val gratuityPercentageList: List<Int>
        get() = current.gratuityPercentageList
    override val maxVarianceGratuityPercentage: Int
        get() = current.maxVarianceGratuityPercentage

}
