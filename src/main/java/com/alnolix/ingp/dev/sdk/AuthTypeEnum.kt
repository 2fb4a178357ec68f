package com.alnolix.ingp.dev.sdk

/**
 * Authentication type of an APN entry. UNKNOWN is distinct from NONE.
 */
enum class AuthTypeEnum {
    /**
     * 指定 APN 的认证类型为 none
     */
    NONE,

    /**
     * 指定 APN 的认证类型为 PAP
     */
    PAP,

    /**
     * 指定 APN 的认证类型为 CHAP
     */
    CHAP,

    /**
     * 指定 APN 的认证类型为 PAP/CHAP
     */
    PAP_CHAP,

    /**
     * 指定 APN 的认证类型为 unknown
     */
    UNKNOWN,
}
