package com.alnolix.ingp.comms
