/*
 * Translates between the USDK service's AIDL types and codes and this library's EMV types. It
 * covers status codes to EmvError, candidate AIDs to CardApplication, Capk to and from
 * CAPublicKey, and CVM, analysis-result and CID bytes to enums, plus PIN entry status to a byte.
 * Unmatched input mostly falls back to a default enum value; the CID conversion instead throws.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.types.toHexString
import com.brirara.apiservice.aidl.emv.CAPublicKey
import com.brirara.apiservice.aidl.emv.CandidateAID
import kotlin.experimental.and

/**
 * Maps a USDK integer result to EmvError by exact match. Two distinct codes both give
 * CARD_NOT_SUPPORTED, and any unlisted code, including 0, gives UNKNOWN_ERROR.
 */
internal fun Int.usdkToEmvError(): EmvError {
    return when (this) {
        60929 -> EmvError.EMV_RESULT_BUSY
        60930 -> EmvError.EMV_RESULT_NOAPP
        60931 -> EmvError.EMV_RESULT_NOPUBKEY
        60932 -> EmvError.EMV_RESULT_EXPIRY
        60934 -> EmvError.EMV_RESULT_FLASHCARD
        60935 -> EmvError.EMV_RESULT_STOP
        60936 -> EmvError.EMV_RESULT_REPOWERICC
        60937 -> EmvError.EMV_RESULT_REFUSESERVICE
        60938 -> EmvError.EMV_RESULT_CARDLOCK
        60939 -> EmvError.EMV_RESULT_APPLOCK
        60940 -> EmvError.EMV_RESULT_EXCEED_CTLMT
        -136191261 -> EmvError.EMV_RESULT_AMOUNT_EMPTY
        60941 -> EmvError.EMV_RESULT_APDU_ERROR
        60942 -> EmvError.EMV_RESULT_APDU_STATUS_ERROR
        60943 -> EmvError.EMV_RESULT_ALL_FLASH_CARD
        1 -> EmvError.EMV_RESULT_SERVER
        -218975758 -> EmvError.EMV_RESULT_FALLFORWARD_CLESS_TO_CONTACT_CARD
        40961 -> EmvError.POWERUP_FAIL
        40962 -> EmvError.ACTIVATE_FAIL
        40964 -> EmvError.STATE_ERROR
        40965 -> EmvError.INVALID_PARAMETER
        100 -> EmvError.SYSTEM_ERROR
        -207510785, 40966 -> EmvError.CARD_NOT_SUPPORTED
        else -> EmvError.UNKNOWN_ERROR
    }
}


/**
 * Empty byte arrays become null, and text fields are decoded as UTF-8. Only the first kernel ID
 * byte is used. Priority and code table index are kept only when their flag byte is non-zero.
 */
internal fun CandidateAID.toCardApplication() : CardApplication {
    return CardApplication(
        aid = Aid(aid),
        kernelId = if (kernelID.isNotEmpty()) kernelID[0] else null,
        priorityIndicator = if (apidFlag != 0.toByte()) apid else null,
        label =  if (appLabel.isNotEmpty()) String(appLabel) else null,
        preferredName =  if (apn.isNotEmpty()) String(apn) else null,
        languagePreference =  if (langPref.isNotEmpty()) String(langPref) else null,
        codeTableIndex =  if (issCTIndexFlag != 0.toByte()) issCTIndex else null,
    )
}


/**
 * Same mapping as the overload above, plus the given extension information, which may be null.
 */
internal fun CandidateAID.toCardApplication(extensionInformation: TagValues?) : CardApplication {
    return CardApplication(
        aid = Aid(aid),
        kernelId = if (kernelID.isNotEmpty()) kernelID[0] else null,
        priorityIndicator = if (apidFlag != 0.toByte()) apid else null,
        label =  if (appLabel.isNotEmpty()) String(appLabel) else null,
        preferredName =  if (apn.isNotEmpty()) String(apn) else null,
        languagePreference =  if (langPref.isNotEmpty()) String(langPref) else null,
        codeTableIndex =  if (issCTIndexFlag != 0.toByte()) issCTIndex else null,
        extensionInformation = extensionInformation
    )
}


/**
 * Takes its RID from the caller rather than the Capk. The index is truncated to a byte, so 256
 * becomes 0.
 */
internal fun Capk.toCAPublicKey(rid: ByteArray) : CAPublicKey {
    return CAPublicKey().apply {
        setIndex(index.toByte())
        setRid(rid)
        setMod(hexToByteArray(modulus))
        setExp(hexToByteArray(exponent))
        // The hash flag is 1 only when a SHA-1 hex string is present, but the hash field is set
        // either way.
        setHashFlag((if (sha1.isNotEmpty()) 1 else 0).toByte())
        setHash(hexToByteArray(sha1))
        // The expiry date is stored as the UTF-8 bytes of its text, which toCapk reads back the
        // same way.
        setExpDate(expiryDate.toByteArray())
    }
}


/**
 * Reverses toCAPublicKey, dropping the RID and hash flag. The index is read as a signed byte, so a
 * stored 0xF0 comes back as -16.
 */
internal fun CAPublicKey.toCapk() : Capk {
    return Capk(
        index = getIndex().toInt(),
        modulus = getMod().toHexString(),
        exponent = getExp().toHexString(),
        sha1 = getHash().toHexString(),
        expiryDate = String(getExpDate())
    )
}


/**
 * Any CVM byte not listed here gives END.
 */
internal fun Byte.usdkCvmToCvmAction() : CvmAction {
    return when (this.toInt()) {
        0x00 -> CvmAction.NO_CVM
        0x01 -> CvmAction.OFFLINE_PIN
        0x02 -> CvmAction.ONLINE_PIN
        0x03 -> CvmAction.SIGNATURE
        0x04 -> CvmAction.ONLINE_PIN_AND_SIGN
        0x05 -> CvmAction.CONSUMER_DEVICE
        0x06 -> CvmAction.CONFIRMATION_CODE
        0x11 -> CvmAction.CERTIFICATE
        0x21 -> CvmAction.ECASH_PIN
        else -> CvmAction.END
    }
}


/**
 * Encodes a PIN entry outcome as a CHV status byte: success is 1, error or invalid is 2, exceeded
 * try limit is 3, bypass is 4, and every other status is 0.
 */
internal fun PinEntryStatus.toCHVStatus(): Byte {
    return when (this) {
        PinEntryStatus.ENTRY_SUCCESS -> 1.toByte()
        PinEntryStatus.ENTRY_BYPASS ->4.toByte()
        PinEntryStatus.ENTRY_EXCEEDED_TRY_LIMIT -> 3.toByte()
        PinEntryStatus.ENTRY_ERROR -> 2.toByte()
        PinEntryStatus.ENTRY_INVALID -> 2.toByte()
        PinEntryStatus.ENTRY_CANCEL -> 0.toByte()
        PinEntryStatus.ENTRY_TIMEOUT -> 0.toByte()
        PinEntryStatus.EXECUTE_CDCVM -> 0.toByte()
        PinEntryStatus.ENTRY_EVENT -> 0.toByte()
    }
}


/**
 * Only 1 and 2 give TC and ARQC; every other byte, including 0, is treated as AAC.
 */
internal fun Byte.usdkByteToCardActionAnalysisResult() : ActionAnalysisResult {
    return when (this.toInt()) {
        1 -> ActionAnalysisResult.TC
        2 -> ActionAnalysisResult.ARQC
        else -> ActionAnalysisResult.AAC
    }
}


/**
 * Decodes a Cryptogram Information Data byte from its top two bits only.
 */
internal fun Byte.cidToCardActionAnalysisResult() : ActionAnalysisResult {
    // For example, 0x9F masks to 0x80 and gives ARQC, 0x40 gives TC, and 0x00 gives AAC.
    val bMask = this and 0xC0.toByte()
    return when (bMask.toInt()) {
        0x00 -> ActionAnalysisResult.AAC
        0x40 -> ActionAnalysisResult.TC
        // A masked byte with bit 8 set is negative once widened, so 0x80 is compared as the signed
        // value -128.
        0x80.toByte().toInt() -> ActionAnalysisResult.ARQC
        // Both bits set: reserved
        else -> throw IllegalArgumentException("CID invalid!!")
    }
}
