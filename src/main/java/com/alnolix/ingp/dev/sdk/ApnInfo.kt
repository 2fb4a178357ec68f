package com.alnolix.ingp.dev.sdk

/**
 * Description of APN config.
 *
 * @property name configuration name chosen by user
 * @property apn access point name, technically uniquely identifying the configuration, but not enforced to be in a way with the manager
 * @property mcc Mobile Country Code from 001 to 999
 * @property mnc Mobile Network Code from 01 to 999
 * @property user username for access point authentication
 * @property password password for access point authentication
 * @property apnType Type of APN, example: default,fota,supl
 * @property authType Authentication type used with the APN, example: none pap chap pap or chap
 * @property numeric a concatenation of the MCC (Mobile Country Code) and the MNC (Mobile Network Code)
 * @property proxy Proxy address, if provided
 * @property port APN port, if provided
 * @property server APN server, if provided
 * @property mmsc APN MMSC server, if provided
 * @property mmsProxy APN MMS proxy, if provided
 * @property mmsPort APN MMS port, if provided
 * @property protocol Type of protocol used to communicate with the APN
 * @property roamingProtocol Type of roaming protocol used to communicate with the APN
 * @property carrierEnabled Get whether this APN is enabled in carrier menu
 * @property bearer Contains a bitmap of bearer technologies that this APN may be used on
 * @property mvnoType Type of Virtual Network Operator, given apnType and mvnoMatchData
 * @property mvnoMatchData Virtual MVNO match data, given by the client
 * @property pppNumber PPP, if provided
 * @property localizedName APN localized name
 */
data class ApnInfo(
    public val name: String,
    public val apn: String,
    public val mcc: String,
    public val mnc: String,
    public val user: String = "",
    public val password: String = "",
    public val apnType: String = "default,supl",
    public val authType: AuthTypeEnum = AuthTypeEnum.PAP,
    public val numeric: String = mcc + mnc,
    public val proxy: String = "",
    public val port: String = "",
    public val server: String = "",
    public val mmsc: String = "",
    public val mmsProxy: String = "",
    public val mmsPort: String = "",
    public val protocol: ProtocolTypeEnum = ProtocolTypeEnum.IPV4,
    public val roamingProtocol: ProtocolTypeEnum = ProtocolTypeEnum.IPV4,
    public val carrierEnabled: Boolean = true,
    public val bearer: BearerEnum = BearerEnum.UNSPECIFIED,
    public val mvnoType: MVNOTypeEnum = MVNOTypeEnum.NONE,
    public val mvnoMatchData: String = "",
    public val pppNumber: String = "",
    public val localizedName: String = ""
)
