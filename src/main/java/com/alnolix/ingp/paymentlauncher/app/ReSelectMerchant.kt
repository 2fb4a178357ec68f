package com.alnolix.ingp.paymentlauncher.app
