package com.alnolix.ingp.emv

import com.alnolix.ingp.types.iso7813.RawMagStripe

/**
 * Represents the information shared after detecting a particular card
 * @property cardDetectedOn interface on which a card has been detected. Null if no card have been detected
 * @property magStripeData data stored in the magnetic stripe of the card
 * @property clessCardType indicates the type of contactless card detected
 * @property error represent error if detection was unsuccessful. Null otherwise
 * @property errorMessage error message
 * */
data class DetectionResult(val cardDetectedOn: DetectionInterface?,
                           val magStripeData: RawMagStripe?,
                           val clessCardType: ClessCardType?,
                           val error: DetectionError?,
                           val errorMessage: String?

)
