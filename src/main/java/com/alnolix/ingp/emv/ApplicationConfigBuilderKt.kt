@file:JvmName("ApplicationConfigBuilderKt")

package com.alnolix.ingp.emv

import com.alnolix.ingp.types.iso7816.Aid

/**
 * Helper function to create an application configuration
 *
 * @param aid AID value or prefix
 * @param partial Flag which indicates if the AID is a partial name (prefix)
 * @param block Configuration block
 * @return Populated application configuration
 */
fun buildApplicationConfig(
  aid: Aid,
  partial: Boolean = true,
  block: ApplicationConfigBuilder.() -> Unit
): EmvApplicationConfigValue {
  // partial defaults to true, so the AID is treated as a prefix unless a caller passes false.
  val builder = ApplicationConfigBuilder(aid, partial)
  block(builder)
  return builder.build()
}
