/*
 * Gives the nested CallControlService.CallDetails the shorter top-level name CallDetails.
 */
@file:JvmName("CallControlServiceKt")

package com.alnolix.dxmobile.library

typealias CallDetails = CallControlService.CallDetails
