package com.alnolix.seaf.uikit.type.key

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP
import java.io.Serializable

/**
 * Classes [BooleanKey], [EnumKey], [IntegerKey], [ListKey], [ParcelableKey], [SerializableKey] and [StringKey] allow
 * you to match your value type with the same key, so you are not able to add a value with others types than the one
 * associated to the key.
 */
@RestrictTo(LIBRARY_GROUP)
sealed class Key constructor(val value: String) : Serializable
