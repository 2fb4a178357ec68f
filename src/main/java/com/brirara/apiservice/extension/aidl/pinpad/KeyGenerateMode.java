package com.brirara.apiservice.extension.aidl.pinpad;

/**
 * Key generation mode
 */
public interface KeyGenerateMode {

    /**
     * LKL MKSK and WK generation method, according to the current key information in the APPKEY,
     * Generate new keys, the current key cannot be destroyed
     * ( That is, 0A,0B,0C,80,88 area key information in the APPKEY ), some key sequences require
     * all the current key information in the APPKEY ( Head end can refer to the specific security policy ).
     */
    char KGM_LAKALA_WK = 0x01;

    /**
     * Like the other modes here, this is passed as the char keymode argument of
     * PinpadExtend.generateRandomKey.
     */
    char KGM_SM2_KEY_PAIR = 0x04;

    /**
     * For automatic access to HSM, automatically generate MK and WK
     */
    char KGM_MODE2_WK = 0x05;

}
