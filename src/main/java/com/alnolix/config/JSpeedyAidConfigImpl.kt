/*
 * Holds one JCB contactless AID configuration as read-only constructor properties. It implements
 * JSpeedyAidConfig together with the ClessConfig members that interface inherits.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * floorLimit and clessFloorLimit are both required and stored independently, so nothing here keeps
 * them consistent. Only currency, transactionLimit, transactionLimitDcv and
 * merchantNameAndLocation accept null.
 */
class JSpeedyAidConfigImpl(override val jcbThresholdBiasedRandSelection: String ,
                           override val targetPercentageRandomSelection: String ,
                           override val maxTargetPercentageRandomSelection: String ,
                           override val aid: String ,
                           override val currency: Currency? ,
                           override val transactionLimit: Long? ,
                           override val cvmRequiredLimit: Long ,
                           override val floorLimit: Long ,
                           override val transactionLimitDcv: Long? ,
                           override val tacOnline: String ,
                           override val tacDefault: String ,
                           override val tacDenial: String ,
                           override val jcbCombinationOption: String ,
                           override val jcbTerminalInterchangeProfiles: String ,
                           override val clessFloorLimit: Long ,
                           override val merchantNameAndLocation: String?) :
  JSpeedyAidConfig
