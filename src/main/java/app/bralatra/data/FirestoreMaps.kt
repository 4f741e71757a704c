/*
 * Builds a Firestore-style field map by reflection over the object's public getters that take no
 * arguments. Entries follow the order Class.getMethods returns, and that order is not specified by
 * Java.
 */
package app.bralatra.data

import com.google.firebase.firestore.Exclude
import java.lang.reflect.Modifier

/**
 * The fields Firestore writes for this object, as a mutable map: one entry per public getter
 * (getX / isX, named by the property), leaving out getters marked [Exclude]. Callers edit the map
 * (drop local fields, set a server timestamp) and write it with a merge.
 */
fun Any.toFsMap(): MutableMap<String, Any?> {
    val result = LinkedHashMap<String, Any?>()
    for (method in javaClass.methods) {
        // Skips methods with parameters, static methods and methods that Object declares, such as
        // getClass.
        if (method.parameterCount != 0 || Modifier.isStatic(method.modifiers) || method.declaringClass == Any::class.java) continue
        if (method.isAnnotationPresent(Exclude::class.java)) continue
        val name = method.name
        val property = when {
            name.startsWith("get") && name.length > 3 -> name.substring(3)
            // Example: isActive returning a Boolean gives the key "active". An is-prefixed method
            // with any other return type is skipped.
            name.startsWith("is") && name.length > 2 && (method.returnType == Boolean::class.javaPrimitiveType || method.returnType == java.lang.Boolean::class.java) -> name.substring(2)
            else -> continue
        }
        if (method.returnType == Void.TYPE) continue
        // Example: getServertime gives the key "servertime", and getURL gives "uRL", because only
        // the first character is lowercased.
        result[property.replaceFirstChar { it.lowercaseChar() }] = method.invoke(this)
    }
    return result
}
