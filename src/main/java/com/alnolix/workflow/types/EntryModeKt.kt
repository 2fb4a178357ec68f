/*
 * Translates the workflow EntryMode into the host library's EntryMode. The when has no else, so
 * adding a constant fails to compile until it is mapped here.
 */
@file:JvmName("EntryModeKt")

package com.alnolix.workflow.types

import com.alnolix.ingp.hostp.EntryMode as HostEntryMode

fun EntryMode.convertToHostEntryMode(): HostEntryMode =
    when (this) {
        EntryMode.MANUAL -> HostEntryMode.MANUAL
        EntryMode.MAGSTRIPE -> HostEntryMode.SWIPE
        EntryMode.CONTACT -> HostEntryMode.INSERT
        EntryMode.FALLBACK -> HostEntryMode.FALLBACK
        EntryMode.CLESS_MSD -> HostEntryMode.CLESS_MSD
        EntryMode.CLESS_EMV -> HostEntryMode.CLESS_EMV
        // FALL_FORWARD and CONTACT both yield INSERT, so the host cannot tell them apart.
        EntryMode.FALL_FORWARD -> HostEntryMode.INSERT
    }
