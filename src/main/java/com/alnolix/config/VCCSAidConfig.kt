/*
 * Extends ClessConfig with nullable app version, TAC, pre-processing, POS and kernel strings.
 */
package com.alnolix.config

interface VCCSAidConfig : ClessConfig {
    val appVersion: String?
    val tacDefault: String?
    val tacDenial: String?
    val tacOnline: String?
    val preProcessingIndicators: String?
    val posImplementationOption: String?
    val kernelCapabilities: String?
}
