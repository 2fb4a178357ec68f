package com.brirara.apiservice.extension.aidl.pinpad;

/**
 * Encrypt Key format
 */
public interface EncKeyFmt {

    /**
     * format: key is encrypted by MK and then combine with the 8-byte check value,
     * Only makes sense for the session key and working key
     */
    int ENC_KEY_FMT_ICBC = 0x01;

    /**
     * CMBC's preliminary data format for PIN and session key
     */
    int ENC_KEY_FMT_CMBC = 0x05;
}
