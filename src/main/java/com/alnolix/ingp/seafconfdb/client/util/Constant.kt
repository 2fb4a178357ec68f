/*
 * Holds the provider authority and URI pieces, the content URI for the update_config path, and an
 * "index" tag string.
 */
package com.alnolix.ingp.seafconfdb.client.util

class Constant {
    companion object {
        const val AUTHORITY : String = "com.alnolix.standalone.confdb.contentprovider"
        const val URI_PREFIX : String = "content://"
        const val SLASH : String = "/"
        private const val UPDATE_CONFIG_SEGMENT : String = "update_config"

        /**
         * Joined at compile time from the constants above.
         */
        const val URI_UPDATE_CONFIG = URI_PREFIX + AUTHORITY + SLASH + UPDATE_CONFIG_SEGMENT

        const val TAG_INDEX : String = "index"
    }
}
