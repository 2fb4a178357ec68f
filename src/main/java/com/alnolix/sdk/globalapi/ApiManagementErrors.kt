/*
 * Maps each API management error case to a fixed negative numeric code, exposed through value.
 */
package com.alnolix.sdk.globalapi

public enum class ApiManagementErrors(
  public val `value`: Long,
) {
  ACCESS_REFUSED(-1_000_141),
  ACCESS_EXPIRED(-1_000_142),
  FORMAT_TOKEN(-1_000_143),
  BAD_SIGNATURE_TOKEN(-1_000_144),
}
