package com.alnolix.ingp.comms

/**
 * Enum used to pass the data status back to terminal payment controller when the data is processing
 * over with Ethernet,Wi-Fi,GSM,GPRS..etc
 */
public enum class CommsStatus {

    /**
     * Comms connection not established
     */
    NO_CONNECTION,

    /**
     * Connecting to host
     */
    CONNECT_PROCESSING,

    /**
     * Connection successful
     */
    CONNECT_SUCCESS,

    /**
     * Connection failed
     */
    CONNECT_FAIL,

    /**
     * Send data processing
     */
    SEND_PROCESSING,

    /**
     * Send data failure
     */
    SEND_FAIL,

    /**
     * Send data success
     */
    SEND_SUCCESS,

    /**
     * ReceiveResponse data failure
     */
    RECEIVE_RESPONSE_FAIL,

    /**
     * Communication success
     */
    RECEIVE_RESPONSE_SUCCESS,

    /**
     * Disconnecting from host
     */
    DISCONNECT_PROCESSING,

    /**
     * Disconnected
     */
    DISCONNECT_SUCCESS,

    /**
     * Disconnection failed
     */
    DISCONNECT_FAIL,

    /**
     * Communication connection lost
     */
    CONNECTION_LOST,
    /**
     * The semicolon closes the constant list. Adding or reordering constants above it changes
     * their ordinal values and the order of entries, which affects any code that stores or
     * compares ordinals.
     */
    ;
}
