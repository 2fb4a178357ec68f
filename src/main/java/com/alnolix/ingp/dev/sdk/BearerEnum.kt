package com.alnolix.ingp.dev.sdk

/**
 * 手机网络接入技术
 */
enum class BearerEnum {
    /**
     * LTE 网络
     */
    LTE,

    /**
     * eHRPD 网络
     */
    E_HRPD,

    /**
     * 未指定的网络
     */
    UNSPECIFIED,
}
