package com.alnolix.ingp.dev.sdk

/**
 * IPV4_IPV6 lets the APN use both protocols.
 */
enum class ProtocolTypeEnum {
    /**
     * APN 支持的协议类型为 Ipv4
     */
    IPV4,

    /**
     * APN 支持的协议类型为 Ipv6
     */
    IPV6,

    /**
     * APN 支持的协议类型为 Ipv4 和 Ipv6
     */
    IPV4_IPV6,
}
