package com.alnolix.seaf.uikit.impl

/** The data map the payment launcher kit hands to its screens. */
typealias PaymentLauncherHashMap = HashMap<String, Any?>
