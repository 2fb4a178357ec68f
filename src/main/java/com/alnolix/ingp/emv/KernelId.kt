package com.alnolix.ingp.emv

/**
 * EMV kernel that processes an application (codes in UsdkKernels.kt).
 */
enum class KernelId {
    EMV,
    EMVCTLess,
    MASTER,
    VISA,
    AMEX,
    JCB,
    DISCOVER,
    PBOC,
    PURE,
    MIR,
    RUPAY,
    NSICC
}
