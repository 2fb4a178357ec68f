package com.alnolix.ingp.secure.client.lib.proxy

import android.os.RemoteException
import com.alnolix.ingp.dev.security.DukptKeyset
import com.alnolix.ingp.secure.api.IDukptKeyset

/**
 * Reads the id and the three key binders now. Only the KSN is deferred to the lambda.
 */
@Throws(RemoteException::class)
fun IDukptKeyset.toDukptKeySet(): DukptKeyset =
    DukptKeyset(
        id,
        RemotePinKey(pinKey),
        RemoteDataEncryptionKey(dataEncryptionKey),
        RemoteMacKey(macKey),
        // KSN is read from the binder each time it is requested
        { ksn }
    )
