/*
 * Extends ClessConfig with JCB contactless settings. Every setting here is required except
 * merchantNameAndLocation, and clessFloorLimit is declared apart from the inherited floorLimit.
 */
package com.alnolix.config

interface JSpeedyAidConfig : ClessConfig {

    val jcbThresholdBiasedRandSelection: String
    val targetPercentageRandomSelection: String
    val maxTargetPercentageRandomSelection: String
    val tacOnline: String
    val tacDefault: String
    val tacDenial: String
    val jcbCombinationOption: String
    val jcbTerminalInterchangeProfiles: String
    val clessFloorLimit: Long
    val merchantNameAndLocation: String?

}
