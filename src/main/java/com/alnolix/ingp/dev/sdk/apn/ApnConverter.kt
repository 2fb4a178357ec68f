/*
 * Translates APN settings in both directions between the SDK's ApnInfo model and the service-side
 * APNInfo class. Each pair of enums has a forward and a reverse converter that match constants by
 * name. The two whole-object converters call those enum converters and copy the string and boolean
 * fields directly. Nothing is stored between calls, so the converters can be called in any order.
 * Going to the SDK model, null strings become empty strings, so a round trip does not bring nulls
 * back.
 */
package com.alnolix.ingp.dev.sdk.apn

import com.alnolix.ingp.dev.sdk.ApnInfo
import com.alnolix.ingp.dev.sdk.AuthTypeEnum
import com.alnolix.ingp.dev.sdk.BearerEnum
import com.alnolix.ingp.dev.sdk.MVNOTypeEnum
import com.alnolix.ingp.dev.sdk.ProtocolTypeEnum
import com.brirara.apiservice.aidl.system.telephony.APNInfo

/**
 * Converts [com.alnolix.ingp.dev.sdk.MVNOTypeEnum] to [com.brirara.apiservice.aidl.system.telephony.APNInfo.MVNOTypeEnum]
 */
fun MVNOTypeEnum.toAPNInfoMVNOTypeEnum(): APNInfo.MVNOTypeEnum {
    // The when is an expression with no else branch, so it compiles only while every source
    // constant has a branch. A constant added to either MVNO enum must be mapped here and in the
    // reverse function below.
    return when (this) {
        MVNOTypeEnum.NONE -> APNInfo.MVNOTypeEnum.NONE
        MVNOTypeEnum.SPN -> APNInfo.MVNOTypeEnum.SPN
        MVNOTypeEnum.IMSI -> APNInfo.MVNOTypeEnum.IMSI
        MVNOTypeEnum.GID -> APNInfo.MVNOTypeEnum.GID
    }
}

/**
 * Converts [com.brirara.apiservice.aidl.system.telephony.APNInfo.MVNOTypeEnum] to [com.alnolix.ingp.dev.sdk.MVNOTypeEnum]
 */
fun APNInfo.MVNOTypeEnum.toMVNOTypeEnum(): MVNOTypeEnum {
    // NONE, SPN, IMSI and GID each map back to the constant of the same name, so converting there
    // and back returns the starting value.
    return when (this) {
        APNInfo.MVNOTypeEnum.NONE -> MVNOTypeEnum.NONE
        APNInfo.MVNOTypeEnum.SPN -> MVNOTypeEnum.SPN
        APNInfo.MVNOTypeEnum.IMSI -> MVNOTypeEnum.IMSI
        APNInfo.MVNOTypeEnum.GID -> MVNOTypeEnum.GID
    }
}

/**
 * Converts [com.alnolix.ingp.dev.sdk.ProtocolTypeEnum] to [com.brirara.apiservice.aidl.system.telephony.APNInfo.APNProtocolTypeEnum]
 */
fun ProtocolTypeEnum.toAPNInfoAPNProtocolTypeEnum(): APNInfo.APNProtocolTypeEnum {
    // The three protocol values map one to one, and toAPNInfo uses this converter for both
    // protocol and roamingProtocol.
    return when (this) {
        ProtocolTypeEnum.IPV4 -> APNInfo.APNProtocolTypeEnum.IPV4
        ProtocolTypeEnum.IPV6 -> APNInfo.APNProtocolTypeEnum.IPV6
        ProtocolTypeEnum.IPV4_IPV6 -> APNInfo.APNProtocolTypeEnum.IPV4_IPV6
    }
}

/**
 * Converts [com.brirara.apiservice.aidl.system.telephony.APNInfo.APNProtocolTypeEnum] to [com.alnolix.ingp.dev.sdk.ProtocolTypeEnum]
 */
fun APNInfo.APNProtocolTypeEnum.toProtocolTypeEnum(): ProtocolTypeEnum {
    return when (this) {
        APNInfo.APNProtocolTypeEnum.IPV4 -> ProtocolTypeEnum.IPV4
        APNInfo.APNProtocolTypeEnum.IPV6 -> ProtocolTypeEnum.IPV6
        APNInfo.APNProtocolTypeEnum.IPV4_IPV6 -> ProtocolTypeEnum.IPV4_IPV6
    }
}

/**
 * Converts [com.alnolix.ingp.dev.sdk.BearerEnum] to [com.brirara.apiservice.aidl.system.telephony.APNInfo.BearerEnum]
 */
fun BearerEnum.toAPNInfoBearerEnum(): APNInfo.BearerEnum {
    // UNSPECIFIED maps to its own constant rather than to a default, so the service's bearer field
    // gets exactly the value the SDK held.
    return when (this) {
        BearerEnum.LTE -> APNInfo.BearerEnum.LTE
        BearerEnum.E_HRPD -> APNInfo.BearerEnum.E_HRPD
        BearerEnum.UNSPECIFIED -> APNInfo.BearerEnum.UNSPECIFIED
    }
}

/**
 * Converts [com.brirara.apiservice.aidl.system.telephony.APNInfo.BearerEnum] to [com.alnolix.ingp.dev.sdk.BearerEnum]
 */
fun APNInfo.BearerEnum.toBearerEnum(): BearerEnum {
    return when (this) {
        APNInfo.BearerEnum.LTE -> BearerEnum.LTE
        APNInfo.BearerEnum.E_HRPD -> BearerEnum.E_HRPD
        APNInfo.BearerEnum.UNSPECIFIED -> BearerEnum.UNSPECIFIED
    }
}

/**
 * Converts [com.alnolix.ingp.dev.sdk.AuthTypeEnum] to [com.brirara.apiservice.aidl.system.telephony.APNInfo.APNAuthTypeEnum]
 */
fun AuthTypeEnum.toAPNInfoAPNAuthTypeEnum(): APNInfo.APNAuthTypeEnum {
    // All five auth types, UNKNOWN included, map one to one, and the reverse function below lists
    // the same five.
    return when (this) {
        AuthTypeEnum.NONE -> APNInfo.APNAuthTypeEnum.NONE
        AuthTypeEnum.PAP -> APNInfo.APNAuthTypeEnum.PAP
        AuthTypeEnum.CHAP -> APNInfo.APNAuthTypeEnum.CHAP
        AuthTypeEnum.PAP_CHAP -> APNInfo.APNAuthTypeEnum.PAP_CHAP
        AuthTypeEnum.UNKNOWN -> APNInfo.APNAuthTypeEnum.UNKNOWN
    }
}

/**
 * Converts [com.brirara.apiservice.aidl.system.telephony.APNInfo.APNAuthTypeEnum] to [com.alnolix.ingp.dev.sdk.AuthTypeEnum]
 */
fun APNInfo.APNAuthTypeEnum.toAuthTypeEnum(): AuthTypeEnum {
    return when (this) {
        APNInfo.APNAuthTypeEnum.NONE -> AuthTypeEnum.NONE
        APNInfo.APNAuthTypeEnum.PAP -> AuthTypeEnum.PAP
        APNInfo.APNAuthTypeEnum.CHAP -> AuthTypeEnum.CHAP
        APNInfo.APNAuthTypeEnum.PAP_CHAP -> AuthTypeEnum.PAP_CHAP
        APNInfo.APNAuthTypeEnum.UNKNOWN -> AuthTypeEnum.UNKNOWN
    }
}

/**
 * Converts [com.alnolix.ingp.dev.sdk.ApnInfo] to [com.brirara.apiservice.aidl.system.telephony.APNInfo]
 */
fun ApnInfo.toAPNInfo(): APNInfo {
    // The alias is needed because inside apply the bare names resolve to the new APNInfo; without
    // it, a line such as name = name would assign the new object's field to itself.
    val sourceApn = this
    // The target starts from its no-argument constructor and is filled field by field; strings are
    // assigned as they are, without the empty-string fallback used in toApnInfo.
    return APNInfo().apply {
        name = sourceApn.name
        apn = sourceApn.apn
        proxy = sourceApn.proxy
        port = sourceApn.port
        user = sourceApn.user
        server = sourceApn.server
        password = sourceApn.password
        mmsc = sourceApn.mmsc
        mcc = sourceApn.mcc
        mnc = sourceApn.mnc
        numeric = sourceApn.numeric
        mmsProxy = sourceApn.mmsProxy
        mmsPort = sourceApn.mmsPort
        authType = sourceApn.authType.toAPNInfoAPNAuthTypeEnum()
        apnType = sourceApn.apnType
        protocol = sourceApn.protocol.toAPNInfoAPNProtocolTypeEnum()
        roamingProtocol = sourceApn.roamingProtocol.toAPNInfoAPNProtocolTypeEnum()
        // The SDK's carrierEnabled maps onto the service class's isCarrierEnabled property.
        isCarrierEnabled = sourceApn.carrierEnabled
        bearer = sourceApn.bearer.toAPNInfoBearerEnum()
        mvnoType = sourceApn.mvnoType.toAPNInfoMVNOTypeEnum()
        mvnoMatchData = sourceApn.mvnoMatchData
        pppNumber = sourceApn.pppNumber
        localizedName = sourceApn.localizedName
    }
}

/**
 * Converts [com.brirara.apiservice.aidl.system.telephony.APNInfo] to [com.alnolix.ingp.dev.sdk.ApnInfo]
 */
fun APNInfo.toApnInfo(): ApnInfo {
    val sourceApn = this
    // Enum values are converted into locals before the constructor call; unlike the string fields,
    // they get no fallback value.
    val converterAuthType = sourceApn.authType.toAuthTypeEnum()
    val converterProtocol = sourceApn.protocol.toProtocolTypeEnum()
    val converterRoamingProtocol = sourceApn.roamingProtocol.toProtocolTypeEnum()
    val converterCarrierEnabled = sourceApn.isCarrierEnabled
    val converterBearer = sourceApn.bearer.toBearerEnum()
    val converterMvnoType = sourceApn.mvnoType.toMVNOTypeEnum()

    // Each string read with orEmpty becomes "" when it is null. For example, an APNInfo whose
    // mmsProxy is null yields an ApnInfo with mmsProxy "", and converting that back with toAPNInfo
    // gives "" rather than null.
    return ApnInfo(
        name = sourceApn.name.orEmpty(),
        apn = sourceApn.apn.orEmpty(),
        mcc = sourceApn.mcc.orEmpty(),
        mnc = sourceApn.mnc.orEmpty(),
        user = sourceApn.user.orEmpty(),
        password = sourceApn.password.orEmpty(),
        apnType = sourceApn.apnType.orEmpty(),
        authType = converterAuthType,
        numeric = sourceApn.numeric.orEmpty(),
        proxy = sourceApn.proxy.orEmpty(),
        port = sourceApn.port.orEmpty(),
        server = sourceApn.server.orEmpty(),
        mmsc = sourceApn.mmsc.orEmpty(),
        mmsProxy = sourceApn.mmsProxy.orEmpty(),
        mmsPort = sourceApn.mmsPort.orEmpty(),
        protocol = converterProtocol,
        roamingProtocol = converterRoamingProtocol,
        carrierEnabled = converterCarrierEnabled,
        bearer = converterBearer,
        mvnoType = converterMvnoType,
        mvnoMatchData = sourceApn.mvnoMatchData.orEmpty(),
        pppNumber = sourceApn.pppNumber.orEmpty(),
        localizedName = sourceApn.localizedName.orEmpty(),
    )
}
