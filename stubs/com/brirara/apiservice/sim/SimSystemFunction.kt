/*
 * Stand-in for the vendor system-function app (titan.android.systemfunction, bound with action
 * "titan.android.SystemFunctionService"): API level 8, a parameter store in memory (data persist
 * module) and a custom resource module that serves files from SimulatedTerminal's resource folder
 * (none by default). Codes: 0 success, 0x00028003 data already exists, 0x00028004 data does not exist.
 */
package com.brirara.apiservice.sim

import android.os.IBinder
import titan.android.common.ByteArrayWrapper
import titan.android.systemfunction.ISystemFunction
import titan.android.systemfunction.persist.IDataPersistModule
import titan.android.systemfunction.persist.ParamInstruction
import titan.android.systemfunction.resource.ICustomResourceModule

/**
 * Keeps parameters and resources in maps inside this object and answers every call in the caller's
 * process, not in the separate system-function app where the real service runs, so stored
 * parameters last only as long as this object.
 */
class SimSystemFunction : ISystemFunction.Stub() {
    private class Param(var value: ByteArray, var rwMode: Int, var selfDestruct: Boolean, var modified: Long)

    private val params = mutableMapOf<String, Param>()
    val resources = mutableMapOf<String, MutableMap<String, ByteArray>>()

    private val persist = object : IDataPersistModule.Stub() {
        override fun getApiLevel(): Int = API_LEVEL

        override fun addParam(name: String, value: ByteArray, rwMode: Int, selfDestruct: Boolean): Int = synchronized(params) {
            if (params.containsKey(name)) return DATA_ALREADY_EXIST
            params[name] = Param(value, rwMode, selfDestruct, System.currentTimeMillis())
            0
        }

        override fun updateParam(name: String, value: ByteArray, rwMode: Int, selfDestruct: Boolean): Int = synchronized(params) {
            val p = params[name] ?: return DATA_NOT_EXIST
            p.value = value; p.rwMode = rwMode; p.selfDestruct = selfDestruct; p.modified = System.currentTimeMillis()
            0
        }

        override fun getParam(name: String, value: ByteArrayWrapper): Int = synchronized(params) {
            val p = params[name] ?: return DATA_NOT_EXIST
            value.data = p.value; value.len = p.value.size
            if (p.selfDestruct) params.remove(name)
            0
        }

        override fun deleteParam(name: String): Int = synchronized(params) { if (params.remove(name) != null) 0 else DATA_NOT_EXIST }

        override fun clearOwnParams(): Int = synchronized(params) { params.clear(); 0 }

        override fun getParamInstruction(name: String, instruction: ParamInstruction): Int = synchronized(params) {
            val p = params[name] ?: return DATA_NOT_EXIST
            fill(name, p, instruction)
            0
        }

        override fun getOwnParamInstruction(instructions: MutableList<ParamInstruction>): Int = synchronized(params) {
            params.forEach { (name, p) -> instructions += ParamInstruction().also { fill(name, p, it) } }
            0
        }

        private fun fill(name: String, p: Param, i: ParamInstruction) {
            i.paramName = name; i.rwMode = p.rwMode; i.owner = OWNER; i.lastModifier = OWNER
            i.lastModifyTime = p.modified.toString(); i.isSelfDestruct = p.selfDestruct
        }
    }

    private val resource = object : ICustomResourceModule.Stub() {
        override fun getApiLevel(): Int = API_LEVEL

        override fun getResource(type: String, name: String, data: ByteArrayWrapper): Int {
            val bytes = resources[type]?.get(name) ?: return DATA_NOT_EXIST
            data.data = bytes; data.len = bytes.size
            return 0
        }

        override fun getResourceFileNames(type: String, names: MutableList<String>): Int {
            names += resources[type]?.keys ?: return DATA_NOT_EXIST
            return 0
        }
    }

    val clients = mutableListOf<IBinder>()

    override fun registerClient(client: IBinder) {
        clients += client
    }

    override fun getApiLevel(): Int = API_LEVEL
    override fun getDataPersistModule(): IDataPersistModule = persist
    override fun getCustomResourceModule(): ICustomResourceModule = resource

    companion object {
        const val API_LEVEL = 8
        const val DATA_ALREADY_EXIST = 0x00028003
        const val DATA_NOT_EXIST = 0x00028004
        const val OWNER = "com.alnolix.ingp.paymentlauncher.app"
    }
}
