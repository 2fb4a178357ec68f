package com.alnolix.ingp.dev.sdk

/**
 * Type of the APN's extra matching parameter. NONE means no such parameter.
 */
enum class MVNOTypeEnum {

    /**
     * APN 附加参数的类型为 None
     */
    NONE,

    /**
     * APN 附加参数的类型为 SPN
     */
    SPN,

    /**
     * APN 附加参数的类型为 IMSI
     */
    IMSI,

    /**
     * APN 附加参数的类型为 GID
     */
    GID,
}
