/*
 * Plain value holder that implements ClessAidHolder with lists fixed at construction.
 */
package com.alnolix.config

/**
 * Each list defaults to empty, so callers pass only the families they configure, and any group
 * left out reads as empty rather than null.
 */
class ClessAidHolderImpl(override val listPaywaveAid: List<PaywaveAidConfig> = listOf(),
                         override val listPaypassAid: List<PaypassAidConfig> = listOf(),
                         override val listQuickpassAid: List<UnionAidConfig> = listOf(),
                         override val listDiscoverAid: List<DiscoverAidConfig> = listOf(),
                         override val listJSpeedyAid: List<JSpeedyAidConfig> = listOf(),
                         override val listVccsAid: List<VCCSAidConfig> = listOf(),
                         override val listExpressPayAid: List<ExpressPayAidConfig> = listOf()) : ClessAidHolder
