/*
 * Contract that exposes contactless AID configs as one read-only list per kernel family, each
 * typed to that family's config class.
 */
package com.alnolix.config

interface ClessAidHolder {
    val listPaywaveAid: List<PaywaveAidConfig>
    val listPaypassAid: List<PaypassAidConfig>
    val listQuickpassAid: List<UnionAidConfig>
    val listDiscoverAid: List<DiscoverAidConfig>
    val listJSpeedyAid: List<JSpeedyAidConfig>
    val listVccsAid: List<VCCSAidConfig>
    val listExpressPayAid: List<ExpressPayAidConfig>
}
