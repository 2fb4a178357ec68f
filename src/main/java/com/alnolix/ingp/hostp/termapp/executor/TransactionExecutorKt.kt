package com.alnolix.ingp.hostp.termapp.executor
