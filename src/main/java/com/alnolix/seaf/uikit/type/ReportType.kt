package com.alnolix.seaf.uikit.type

/** Report layout chosen on the report option screen. */
enum class ReportType {
    DETAIL, SUMMARY
}
