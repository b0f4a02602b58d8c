/*
 * Holds sets of serial numbers, one set per classpath text file with one entry per line. The sets
 * are read when the object is first accessed.
 */
package com.cymetor.device

object SoftLaunchSerialNumbers {

    val waveCo2Devices: Set<String> = getResourceAsStream("/waveCo2Devices.txt")
    val viewCo2Devices: Set<String> = getResourceAsStream("/viewCo2Devices.txt")
    val waveDevices: Set<String> = getResourceAsStream("/waveDevices.txt")
    val wavePlusDevices: Set<String> = getResourceAsStream("/wavePlusDevices.txt")
    val viewPlusDevices: Set<String> = getResourceAsStream("/viewPlusDevices.txt")
    val waveMiniDevices: Set<String> = getResourceAsStream("/waveMiniDevices.txt")
}

fun SoftLaunchSerialNumbers.getResourceAsStream(resource: String): Set<String> {
    // A missing resource gives an empty set, not an error. Duplicate lines collapse into one
    // entry, and lines are not trimmed.
    return this::class.java.getResourceAsStream(resource)?.bufferedReader()?.readLines()?.toSet() ?: emptySet()
}
