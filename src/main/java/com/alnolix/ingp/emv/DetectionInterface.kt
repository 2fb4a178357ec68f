package com.alnolix.ingp.emv

/**
 * Interface on which a card was detected.
 */
enum class DetectionInterface {
    ICC_READER,
    CLESS_READER,
    MAG_READER
}
