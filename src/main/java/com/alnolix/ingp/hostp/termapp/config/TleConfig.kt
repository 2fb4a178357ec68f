/*
 * Marker interface with no members, so any class can implement it as a TleConfig.
 */
package com.alnolix.ingp.hostp.termapp.config

interface TleConfig
