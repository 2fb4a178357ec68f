package com.alnolix.ingp.secure.client.lib.proxy

import com.alnolix.ingp.p2pe.SdeDataKey
import com.alnolix.ingp.p2pe.SdeKeyset
import com.alnolix.ingp.p2pe.SdeMacKey
import com.alnolix.ingp.p2pe.SdePinKey
import com.alnolix.ingp.secure.api.ISdeKeysetWrapper

/**
 * Wraps the binder proxy into an SdeKeyset whose keys and KSN lookup delegate to the binder.
 */
internal fun ISdeKeysetWrapper.toSdeKeyset(): SdeKeyset {
    // The keys are wrapped once here. ksnGetter reads ksn from the binder each time it is invoked,
    // not once at creation.
    return SdeKeyset(
        id, pinKey = RemoteSdePinKey(pinKey),
        dataKey = RemoteSdeDataKey(dataKey),
        macKey = RemoteSdeMacKey(macKey), ksnGetter = { ksn })
}
