/*
 * Byte codes for the PIN entry work mode; 0x00 to 0x05 name the modes, and PEWM_INVALID (0x7F)
 * lies outside that run.
 */
package com.brirara.apiservice.aidl.pinpad;

/*
 * PinEntry work mode definition
 */
public interface PinEntryWorkMode {

    byte PEWM_GET_ONLINE_PIN = 0x00;

    byte PEWM_GET_DUKPT_PIN = 0x01;

    byte PEWM_GET_FIXED_KEY_ONLINE_PIN = 0x02;

    byte PEWM_GET_OFFLINE_PIN = 0x03;

    byte PEWM_VERIFY_PIN_VIA_IC_CARD = 0x04;

    byte PEWM_GET_NON_PIN = 0x05;

    byte PEWM_INVALID = 0x7F;

}
