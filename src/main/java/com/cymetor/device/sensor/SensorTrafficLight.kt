/*
 * Traffic-light colors, each carrying its lowercase short name as a string.
 */
package com.cymetor.device.sensor

enum class SensorTrafficLight(val shortName: String) {
    GREEN("green"),
    YELLOW("yellow"),
    RED("red");
}
