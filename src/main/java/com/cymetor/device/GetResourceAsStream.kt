/*
 * Returns a classpath resource's distinct lines, or an empty set when the resource is absent.
 */
package com.cymetor.device

fun SoftLaunchSerialNumbers.getResourceAsStream(resource: String): Set<String> {
    val inputStream = javaClass.getResourceAsStream(resource)
    val reader = inputStream?.bufferedReader()
    return reader?.readLines()?.toSet() ?: emptySet()
}
