/*
 * TleConfig implementation with no members; since it is a plain class, instances compare by
 * identity.
 */
package com.alnolix.ingp.hostp.termapp.config

class TleConfigValue () : TleConfig
