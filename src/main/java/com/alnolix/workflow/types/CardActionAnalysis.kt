/*
 * Card action analysis outcomes, named as EMV cryptogram types.
 */
package com.alnolix.workflow.types

enum class CardActionAnalysis {
    TC,
    ARQC,
    AAC
}
