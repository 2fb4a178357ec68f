/*
 * Collects string keys for device properties, configuration, key management, certificate, signing,
 * cipher and PIN entry values. Interface fields are implicitly public static final, and each is
 * set from a literal, so it is a compile-time constant that other code inlines; a changed value
 * takes effect in that code only after it is recompiled. Java string equality is case-sensitive,
 * and the values mix CamelCase, lowerCamel and snake_case, so a value must be copied exactly
 * rather than inferred from the constant name.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadData {
    /** The name of the device */
    String DEV_NAME = "DevName";

    /** The version of this Service Provider */
    String CTRL_VER = "CtrlVer";

    /** The vendor string supplied with the Service Provider */
    String USER_VER = "UserVer";

    /** The string describing the device */
    String DEV_DESC = "DevDesc";

    /** Boot ROM version */
    String BOOT_VER = "BootVer";

    /** Vendor device serial number */
    String VENDOR_SN = "VendorSn";

    /** 设备类型 */
    String HW_TYPE = "HwType";

    /** 设备硬件版本号 */
    String HW_VER = "HwVer";

    /** 设备预装软件版本号 */
    String PRE_INSTALLED_SW_VER = "PreInstalledSwVer";

    /** true or false */
    String CAN_SUPPORT_FIXED_KEY_SYS = "CanSupportFixedKeyKeySys";

    /** true or false */
    String CAN_SUPPORT_DUKPT_KEY_SYS = "CanSupportDukptKeySys";

    /** true or false */
    String CAN_SUPPORT_MKSK_KEY_SYS = "CanSupportMkSkKeySys";

    /** true or false 密码键盘的“确认”和“删除”是否具有和键盘的“ENTER”、“CLEAR”的功能相同 */
    String DOES_ENTER_KEY_CLEAR_DISPLAY = "DoesEnterKeyClearDisplay";

    String INIT_KEY_DEPTH = "InitKeyDepth";

    String MAX_STATCK_SIZE = "MaxStackSize";

    String MAX_KEY_DEPTH = "MaxKeyDepth";

    /**
     * MAX_SYMMETRIC_KEYS_NUM and STORED_SYMMETRIC_KEY_NUM are separate keys with separate strings,
     * and so are the asymmetric pair below them.
     */
    String MAX_SYMMETRIC_KEYS_NUM = "MaxSymmetricKeysNum";

    String STORED_SYMMETRIC_KEY_NUM = "StoredSymmetricKeysNum";

    String MAX_ASYMMETRIC_KEYS_NUM = "MaxAsymmetricKeysNum";

    String STORED_ASYMMETRIC_KEY_NUM = "StoredAsymmetricKeysNum";

    /** 密码键盘是否有回显音 */
    String ENABLE_KEY_TONE = "EnableKeyTone";

    String PIN_ENTRY_WAY = "PinEntryWay";

    String SOFT_KEY_LAYOUT = "SoftKeyLayout";

    /** Seconds */
    String TIME_OUT_IN_SEC = "TimeoutInSec";

    /**
     * From here through T_2ND_DOWN_MS the values are lower snake_case, unlike the CamelCase values
     * above, so lookups must use these exact strings.
     */
    String PIN_TRIGGER_MODE = "pin_trigger_mode";

    String MIN_REPORT_MOVE_MS = "min_report_move_ms";

    String T_LONG_DOWN_MS = "t_long_down_ms";

    String T_1ST_DOWN_MS = "t_1st_down_ms";

    String T_DOWN_MS = "t_down_ms";

    String T_UP_MS = "t_up_ms";

    String T_MODE = "t_mode";

    String T_2ND_DOWN_MS = "t_2nd_down_ms";

    String EXISTENT_KAPS_NUM = "ExistentKapsNum";

    String MAX_KAPS_NUM = "MaxKapsNum";

    String PIN_LIMIT = "pinLimit";

    String HITS_NUM = "hits_num";

    /**
     * MODE has the plain value "Mode", a key of its own, separate from GENERATE_MODE, EXPORT_MODE
     * and the other keys ending in Mode.
     */
    String MODE = "Mode";

    String SCHEME_ID = "SchemeId";

    String SALT_LEN = "SaltLen";

    String KEY_LEN = "KeyLen";

    String PUBLIC_KEY = "publicKey";

    String EXPONENT = "Exponent";

    String ASN1DER_X690_CERT = "ASN1DERX690Cert";

    String SIMPLE_X509_CERT = "SimpleX509Cert";

    /**
     * This constant is named in mixed case, unlike the others. Its value "Certificate" is a
     * different key from every CERTIFICATE_ key below.
     */
    String Certificate = "Certificate";

    String FORMAT = "Format";

    String HASH_ALGORITHM = "HashAlgorithm";

    String CERTIFICATE_SUBJECT_PUBLIC_KEY_INFO = "CertificateSubjectPublicKeyInfo";

    String CERTIFICATE_SN = "CertificateSN";

    String CERTIFICATE_SUBJECT = "CertificateSubject";

    String CERTIFICATE_ISSUER = "CertificateIssuer";

    String CERTIFICATE_START_DATE = "CertificateStartDate";

    String CERTIFICATE_END_DATE = "CertificateEndDate";

    String OAEP_LABEL = "OAEPLabel";

    String KEY_NUM = "KeyNum";

    String ENC_KEY = "encKey";

    String SIGN_DATA = "SignData";

    String SIGN_ALG = "SignAlg";

    String SIGN_MGF_HASH_ALG = "SignMgfHashAlg";

    String SIGN_DATA_HASH_ALG = "SignDataHashAlg";

    String CIPHER_DATA = "CipherData";

    String CIPHER_ALG = "CipherAlg";

    String CIPHER_MGF_HASH_ALG = "CipherMgfHashAlg";

    String CIPHER_DATA_HASH_ALG = "CipherDataHashAlg";

    String MESSAGE = "Message";

    /**
     * TIMEOUT ("timeout") and TIME_OUT_IN_SEC ("TimeoutInSec") are separate keys with different
     * strings, so one is not read in place of the other.
     */
    String TIMEOUT = "timeout";

    /** Key check values */
    String KEY_CHECK_VALUES = "KCVs";

    /**
     * KEY_INFOS and KEY_INFO differ only by the trailing s, as do KEY_HANDLES and KEY_HANDLE; each
     * pair names two distinct keys.
     */
    String KEY_INFOS = "KeyInfos";

    /** Derived keys handles */
    String KEY_HANDLES = "KeyHandles";

    String KEY_INFO = "KeyInfo";

    /** Superior key handle */
    String SUPERIOR_KEY_HANDLE = "SuperiorKeyHandle";

    /** The KAP ID */
    String KAP_ID = "KapId";

    String RESULT = "Result";

    String RKI_MSG = "RkiMsg";

    String ECC_GENERATE_PARAM = "eccGenerateParam";

    String KEY_TYPE = "KeyType";

    /** Source MK/SK key entry */
    String SRC_KEY_HANDLE = "srcKeyHandle";

    /** Destination MK/SK key entry */
    String DST_KEY_HANDLE = "dstKeyHandle";

    String BLOCK_FORMAT = "blockFormat";

    String CHECK_VALUE = "checkValue";

    /**
     * ENC_KEY_FMT ("encKeyFmt") is a separate key from ENC_KEY ("encKey").
     */
    String ENC_KEY_FMT = "encKeyFmt";

    String KEY_SIZE = "keySize";

    String RSA_MATERIAL = "rsaMaterial";

    String VERIFY_DATA = "VerifyData";

    String VALIDATION_DATA = "ValidationData";

    String PAN_BLOCK = "panBlock";

    String GENERATE_MODE = "generateMode";

    String EXPORT_MODE = "exportMode";

    /**
     * The MAC verify offset
     */
    String MAC_VERIFY_OFFSET = "verifyOffset";

    /**
     * Key cfgs
     */
    String KEY_CFGS = "KeyCfgs";

    /**
     * The data of key cfg
     */
    String KEY_CFG = "keyCfg";

    /**
     * PAN or card number
     */
    String CARD_NO = "cardNo";

    String MISC = "misc";

    String PADDING_MODE = "paddingMode";

    String MAC_ALGORITHM = "macAlgorithm";

    String MAC_KEY_TYPE = "macKeyType";

    String MAC_USE_ROUTE_ENC = "macUseRouteEnc";

    String MAC_API_VERSION = "macApiVersion";

    String MAC_WORK_RESULT_TYPE = "macWorkResultType";

    String PIN_BLOCK_FORMAT = "pinBlockFormat";

    String PIN_ENC_MODE = "pinEncMode";

    String SCHEME = "scheme";

    String PIN_ENTRY_WORK_MODE = "pinEntryWorkMode";

    String IV = "IV";

    /**
     * Deprecated but still a constant, so code compiled against it keeps the inlined "isOnline"
     * string.
     */
    @Deprecated
    String IS_ONLINE = "isOnline";

    String KEY_HANDLE = "KeyHandle";

    String SERIAL_NUM = "SerialNum";

    String USER_DATA = "UserData";

    String REACTION_MODE = "reactionMode";

    String BETWEEN_PINKEY_TIMEOUT = "betweenPinKeyTimeout";

    /**
     * Lower snake_case like pin_trigger_mode and the touch-timing keys, not CamelCase.
     */
    String MAX_KEEP_ACTIVE_MS = "max_keep_active_ms";
}
