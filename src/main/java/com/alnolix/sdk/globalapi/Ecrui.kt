/*
 * Defines a serializable container for optional content, result, request, response and event
 * objects covering amount input, menu selection, text input, button codes and messages.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an instance may hold any subset, including none or several
 * at once.
 */
@Serializable()
public data class Ecrui(
    public val amountInputContent: AmountInputContent? = null,
    public val amountInputResult: AmountInputResult? = null,
    public val buttonCode: ButtonCode? = null,
    public val menuSelectionContent: MenuSelectionContent? = null,
    public val menuSelectionResult: MenuSelectionResult? = null,
    public val messageResultEvent: EcruiMessageResultEvent? = null,
    public val sendMessageRequest: EcruiSendMessageRequest? = null,
    public val sendMessageResponse: EcruiSendMessageResponse? = null,
    public val textInputContent: TextInputContent? = null,
    public val textInputResult: TextInputResult? = null
)
