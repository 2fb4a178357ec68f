/*
 * Adapts the data-persist module to the SensitiveDataStore interface by gating each call on the
 * module's API level and turning its integer results into TitanError values. Item operations need
 * level 2, and listing every instruction needs level 3. Reads pass an empty container that the
 * module fills, then return that container's contents together with the mapped error.
 */
package com.alnolix.ingp.dev.sdk.titan

import titan.android.common.ByteArrayWrapper
import titan.android.systemfunction.persist.IDataPersistModule
import titan.android.systemfunction.persist.ParamInstruction

internal class SensitiveDataStoreWrapper(private val dataPersistModule: IDataPersistModule) : SensitiveDataStore {
  /**
   * Read once at construction, so every later call is gated on the level reported when this
   * wrapper was created.
   */
  private val apiLevel = dataPersistModule.apiLevel

  /**
   * Below level 2 the module is never called; otherwise the access mode goes across as its raw int
   * value.
   */
  override fun put(name: String, value: ByteArray, mode: AccessMode, selfDestruct: Boolean): TitanError = if (apiLevel < 2)  TitanError.ERROR_API_LEVEL_NOT_SUPPORTED
    else dataPersistModule.addParam(name, value, mode.value, selfDestruct).let { TitanError.fromResult(it) }
  override fun update(name: String, value: ByteArray, mode: AccessMode, selfDestruct: Boolean): TitanError = if (apiLevel < 2)  TitanError.ERROR_API_LEVEL_NOT_SUPPORTED
    else dataPersistModule.updateParam(name, value, mode.value, selfDestruct).let { TitanError.fromResult(it) }
  override fun get(name: String): DataResult {
    if (apiLevel < 2) return DataResult(error = TitanError.ERROR_API_LEVEL_NOT_SUPPORTED)
    else {
      val container = ByteArrayWrapper()
      val result = dataPersistModule.getParam(name, container)
      // The container's data is returned whatever the result, so callers must check error before
      // trusting output.
      return DataResult(error = TitanError.fromResult(result), output = container.data)
    }
  }
  override fun delete(name: String): TitanError = if (apiLevel < 2) TitanError.ERROR_API_LEVEL_NOT_SUPPORTED
    else dataPersistModule.deleteParam(name).let { TitanError.fromResult(it) }
  override fun clearAllData(): TitanError = if (apiLevel < 2) TitanError.ERROR_API_LEVEL_NOT_SUPPORTED
    else dataPersistModule.clearOwnParams().let { TitanError.fromResult(it) }
  override fun getInstruction(name: String): InstructionResult {
    if (apiLevel < 2) return InstructionResult(error = TitanError.ERROR_API_LEVEL_NOT_SUPPORTED)
    else {
      val container = ParamInstruction()
      val result = dataPersistModule.getParamInstruction(name, container)
      // The output is always a one-element list, even when the lookup fails, because it is built
      // from the container as it stands.
      return InstructionResult(error = TitanError.fromResult(result), output = listOf(container.exposeInstruction()))
    }
  }

  override fun getAllInstructions(): InstructionResult {
    // Needs level 3, one higher than the single-item methods.
    if (apiLevel < 3) return InstructionResult(error = TitanError.ERROR_API_LEVEL_NOT_SUPPORTED)
    else {
      val container = ArrayList<ParamInstruction>()
      // The module appends one entry per stored parameter, and each entry is mapped in order.
      val result = dataPersistModule.getOwnParamInstruction(container)
      return InstructionResult(
        error = TitanError.fromResult(result),
        output = container.map { it.exposeInstruction() })
    }
  }
}

/**
 * Copies each ParamInstruction field one-to-one into the SDK's Instruction type.
 */
fun ParamInstruction.exposeInstruction() = Instruction(
  name = paramName,
  readWriteMode = rwMode,
  owner = owner,
  lastModifier = lastModifier,
  lastModifyTime = lastModifyTime,
  selfDestruct = isSelfDestruct,
)
