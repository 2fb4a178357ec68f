/*
 * Groups four fixed string constants used as lookup keys.
 */
package com.alnolix.seaf.uikit.type.key

object DataKey {
    const val BINDER_KEY = "binder_key"
    const val DATA_KEY = "data_key"
    const val BUNDLE_EXTRA_KEY = "bundle_extra_key"
    const val OBJECT_KEY = "object_key"
}
