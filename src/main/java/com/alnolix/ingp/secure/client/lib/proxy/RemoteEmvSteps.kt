package com.alnolix.ingp.secure.client.lib.proxy

import com.alnolix.ingp.emv.FinalSelectResult
import com.alnolix.ingp.secure.api.PFinalSelectResult

// Extension (internal) function
internal fun PFinalSelectResult.toFinalSelectionResult() = FinalSelectResult (
    kernelId = kernelId,
    aid = aid,
    candidateAidList = candidateAidList,
    emvError = emvError
)
