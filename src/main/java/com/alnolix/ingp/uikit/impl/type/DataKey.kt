package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of data keys that can be used to get/put only necessary value in a [android.content.Bundle].
 */
object DataKey {
    /**
     * Bundle entry names; keep them distinct or one value overwrites another.
     */
    const val DATA_KEY: String = "data_key"
    const val OBJECT_KEY: String = "object_key"
    const val BINDER_KEY: String = "binder_key"
    const val BUNDLE_EXTRA_KEY: String = "bundle_extra_key"
}
