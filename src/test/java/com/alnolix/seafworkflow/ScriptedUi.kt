package com.alnolix.seafworkflow

import java.lang.reflect.Proxy

/**
 * The person at the terminal, for tests: each UI kit screen answers from a script (screen name ->
 * answers, used in order, the last one repeating), and every screen shown is recorded in [shown].
 */
class ScriptedUi(script: Map<String, List<(Array<Any?>) -> Any?>>) {
    private val script = script.mapValues { ArrayDeque(it.value) }
    val shown = mutableListOf<String>()

    inline fun <reified T> kit(): T = kit(T::class.java)

    /** One object showing the screens of [type] and of the [more] kits it also stands for. */
    fun <T> kit(type: Class<T>, vararg more: Class<*>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type, *more)) { proxy, method, args ->
            when (method.name) {
                "toString" -> "ScriptedUi(${type.simpleName})"
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                // a kit asked for one of the kits it stands for answers with itself
                else -> if (method.name !in script && method.returnType.isInstance(proxy)) proxy else {
                    shown += method.name
                    val answers = script[method.name] ?: error("unexpected screen ${method.name}")
                    val answer = if (answers.size > 1) answers.removeFirst() else answers.first()
                    answer(args ?: emptyArray())
                }
            }
        }
    )
}
