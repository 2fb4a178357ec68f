package com.alnolix.ingp.emv

/**
 * Action analysis decision: approve offline (TC), go online (ARQC) or decline (AAC).
 */
enum class ActionAnalysisResult {
    TC,
    ARQC,
    AAC
}
