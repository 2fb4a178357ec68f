package com.brirara.apiservice.extension.pinpad;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.pinpad.KAPId;
import com.brirara.apiservice.aidl.pinpad.KeyCfg;
import com.brirara.apiservice.aidl.pinpad.KeyHandle;
import com.brirara.apiservice.extension.DeviceServiceExtend;
import com.brirara.apiservice.extension.aidl.pinpad.TusnData;
import com.brirara.apiservice.extension.aidl.pinpad.UPinpad;
import com.brirara.apiservice.extension.aidl.pinpad.VPinpad;
import com.brirara.apiservice.extension.util.PackageTool;

/**
 * Pinpad package provides access to PIN functions for developers
 * <p> Examples:
 * <p>1) PinpadExtend pinpadExtend = new PinpadExtend(context, KAPId.UKAP, 0, "kbd7")
 * <p>2) PinpadExtend pinpad = new PinpadExtend(this, KAPId.KAPINTERNAL, AlgorithmConstants.SM_SCHEME, "pinkbd");
 * <p> Detail {@link com.brirara.apiservice.aidl.pinpad.KAPId} {@link AlgorithmConstants} {@link VarId}
 *
 */
public class PinpadExtend {

    /** A tag for extend service debug log output */
    private static final String TAG = "[Pinpad-Extend]";

    private Context context;

    private UPinpad pinpadAll;
    private VPinpad vPinpad;

    private int usdkVersionCode;

    public PinpadExtend(Context context, KAPId kapId, int scheme, String pinKeyPadName) throws RemoteException {
        usdkVersionCode = PackageTool.getUSDKVersionCode(context);

        // The same guard as DeviceManagerExtend: the device service is always required, and the V
        // service only on builds with version code 1000 or more.
        if (DeviceServiceExtend.getDeviceService() == null
                || (usdkIsPCIVersion() && DeviceServiceExtend.getVDeviceService() == null)) {
            throw new NullPointerException("Please initialize first");
        }

        this.context = context;

        pinpadAll = UPinpad.Stub.asInterface(
                DeviceServiceExtend.getDeviceService().getPinpad(kapId, scheme, pinKeyPadName));
        // vPinpad stays null when the V service is absent. Every method that calls vPinpad without
        // a version check then throws NullPointerException.
        if (DeviceServiceExtend.getVDeviceService() != null) {
            vPinpad = VPinpad.Stub.asInterface(DeviceServiceExtend.getVDeviceService().getPinpad(kapId,
                    scheme, pinKeyPadName));
        }
    }

    /**
     * A version code of 0, returned when the service package is missing, counts as an older build.
     */
    private boolean usdkIsPCIVersion() {
        return usdkVersionCode >= 1000;
    }

    /**
     * @param mode Indicates whether to encrypt the PIN block.
     *             <li> 0: Do not encrypt
     *             <li> 1: encryption
     * @param clearPin Plaintext PIN, this parameter is useful when mode = 0;
     * @param keyIndex the index of the PIN key
     * @param pan   account
     * @return  PIN block
     * @throws RemoteException A RemoteException is thrown if the service is disconnected when this call occurs.
     */

    public byte[] getPinBlockWithNokey(int mode, byte[] clearPin,
                                       int keyIndex, String pan) throws RemoteException {
        // This call always goes to the V service, whatever the version, so it needs vPinpad to
        // exist.
        return vPinpad.getPinBlockWithNokey(mode, clearPin, keyIndex, pan);
    }

    /**
     * @param type The certificate type written to the KMS authentication platform,
     *             see {@link com.brirara.apiservice.aidl.pinpad.Type}
     * @param mode       parameter conversion mode, 0 indicates direct return resource data in Bundle,
     *                   1 indicates save files in PEM format, and key name inDatais save parameter name
     * @param inData {@link com.brirara.apiservice.aidl.pinpad.PinpadExtKey}
     * @return If the return value is empty, authentication fails.
     * @throws RemoteException A RemoteException is thrown if the service is disconnected when this call occurs.
     */

    public byte[] authKmsInfo(int type, int mode, Bundle inData) throws RemoteException {
        // The call goes only to the V service. The returned array is passed through unchanged, and
        // an empty one means authentication failed.
        return vPinpad.authKmsInfo(type, mode, inData);
    }

    /**
     * @param mode Import data mode
     * 0: Encrypted data Encrypted data, the key is encrypted based on the existing key;
     * 1: The untreated data is encrypted with the key;
     * 1x: The untreated data is stored as it is (if there is no password protection,
     * the certificate cannot be loaded);
     * @param type        The certificate type written to the KMS authentication platform
     *                     {@link com.brirara.apiservice.aidl.pinpad.Type}
     * @param keyNum       Number of keys to load
     * @param keyHandles   Key information array
     * @param keyCfgs      key configure information
     * @param inData       {@link com.brirara.apiservice.aidl.pinpad.PinpadExtKey}
     * @param outKcvs      KCV information array
     * @return
     * <p> true:  Import success.
     * <p> false: Import failed.
     * @throws RemoteException A RemoteException is thrown if the service is disconnected when this call occurs.
     */

    public boolean loadKmsKey(int type, int mode, int keyNum, KeyHandle[] keyHandles,
                              KeyCfg[] keyCfgs,  Bundle inData, BytesValue outKcvs) throws RemoteException {
        // The call goes only to the V service. KCVs come back through outKcvs, and the boolean
        // return reports success.
        return vPinpad.loadKmsKey(type, mode, keyNum, keyHandles, keyCfgs, inData, outKcvs);
    }

    /**
     * @param keyHandle         Threshold SM2 signature title
     * @param inData            Parametric data,
     *                          set {@link VarId#UPAY_SIGN_ALG_INSIGN} parameter mode {@link RsaSignMode},
     *                          set {@link VarId#UPAY_SIGN_ISCIPHERED} parameter true Cipher, false plaintext signature
     * @param outSignDataEx     signed certificate ( PKCS1 / PKCS7 )
     * @return                  true: successful
     * @throws RemoteException A RemoteException is thrown if the service is disconnected when this call occurs.
     */

    public boolean signCertificate(KeyHandle keyHandle, Bundle inData, BytesValue outSignDataEx)
            throws RemoteException {
        return vPinpad.signCertificate(keyHandle, inData, outSignDataEx);
    }

    /**
     *
     * @param keymode {@link KeyGenerateMode#KGM_LAKALA_WK}
     * @param inData   Parameter data
     * @param outData  Output data
     * @return         0: operation completed successfully
     * negative number indicates error code
     * @throws RemoteException A RemoteException is thrown if the service is disconnected when this call occurs.
     */
    public int generateRandomKey(char keymode, Bundle inData, BytesValue outData) throws RemoteException {
        // The call goes only to the V service. The int result is 0 on success and negative on
        // error, as the service reports it.
        return vPinpad.generateRandomKey(keymode, inData, outData);
    }

    /**
     * To load the keys in the key container to the kap, first open the kap and then call the function
     *
     * @param index           key index (text format, such as 001, 002, etc.)
     * @param type            indicates the AlgorithmConstants definition of the algorithm.
     * @param inData          parameter data
     * @param outData         return data
     * @return                0: successful
     * Negative number is wrong code
     * @throws  RemoteException A RemoteException is thrown if the service is disconnected when this call occurs.
     */
    public int loadKmsKeyEx(int type, int index, Bundle inData, BytesValue outData) throws RemoteException {
        return vPinpad.loadKmsKeyEx(type, index, inData, outData);
    }

    /**
     * gettusn
     *
     * @param mode   0: Encrypt TUSN by mk.  4: Encrypt TUSN by cert.
     * @param inData input data
     * @return       see {@link TusnData}
     * @throws RemoteException A RemoteException is thrown if the service is disconnected when this call occurs.
     */
    public TusnData getTUSN(int mode, byte[] inData) throws RemoteException {
        // Builds with version code 1000 or more return the extension TusnData directly. Older
        // builds convert from the base pinpad type.
        if (usdkIsPCIVersion()) {
            return vPinpad.getTUSN(mode, inData);
        } else {
            // Created before the call so a null base result still gives an empty object rather
            // than null.
            TusnData tusnData = new TusnData();
            com.brirara.apiservice.aidl.pinpad.TusnData realTusnData = pinpadAll.getTUSN(mode, inData);
            if (realTusnData != null) {
                tusnData.setMac(realTusnData.getMac());
                tusnData.setTusn(realTusnData.getTusn());
                tusnData.setTerminalType(realTusnData.getTerminalType());
            }
            return tusnData;
        }
    }

    /**
     * Import key c6
     * <p> generate c6 TLV structure
     *
     * @param mode         Import mode
     * @param srcKeyHandle Source key handle
     * @param dstKeyHandle Destination key handle
     * @param keyCfg       Key configuration
     * @param encKey       Encrypted key data
     * @return             Data returned by the service
     * @throws RemoteException A RemoteException is thrown if the service is disconnected when this call occurs.
     */
    public byte[] loadEncKeyC6(int mode, KeyHandle srcKeyHandle, KeyHandle dstKeyHandle,
                                        KeyCfg keyCfg, byte[] encKey) throws RemoteException {
        // The same arguments go to whichever service matches the version, and the result is
        // returned unchanged.
        if (usdkIsPCIVersion()) {
            return vPinpad.loadEncKeyC6(mode, srcKeyHandle, dstKeyHandle, keyCfg, encKey);
        } else {
            return pinpadAll.loadEncKeyC6(mode, srcKeyHandle, dstKeyHandle, keyCfg, encKey);
        }
    }

    /**
     * Generates a symmetric key using a token and protects the symmetric key when importing
     *
     * @param inData      Parameter data
     * @param outKey      Output key
     * @return
     * key serial number (>0),
     * else add destKey method to transfer the key with result code and return to Symmetric key id
     * @throws RemoteException A RemoteException is thrown if the service is disconnected when this call occurs.
     */
    public int generateAndExportRandomKeyByPubKey(
            Bundle inData, BytesValue outKey) throws RemoteException {
        // The call goes only to the V service, so it needs vPinpad to exist.
        return vPinpad.generateAndExportRandomKeyByPubKey(inData, outKey);
    }
}
