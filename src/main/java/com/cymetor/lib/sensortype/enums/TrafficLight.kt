/*
 * Traffic light colours, each with a lowercase shortName used as its text form.
 */
package com.cymetor.lib.sensortype.enums

enum class TrafficLight(val shortName: String) {
    GREEN("green"), YELLOW("yellow"), RED("red")
}
