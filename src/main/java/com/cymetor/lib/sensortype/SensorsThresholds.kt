/*
 * Holds one ready-made SensorThresholds value for each measured quantity and unit, as read-only
 * properties of a singleton object that other code reads directly. Each entry passes four
 * positional numbers first, then named options: unit, accuracy, ideal range bounds, fixed-bound
 * flags, battery-effect bounds and, for CO2 only, traffic-light thresholds. Which options are set
 * is chosen per sensor. The object is built once on first access, so every caller shares the same
 * instances.
 */
package com.cymetor.lib.sensortype

import com.cymetor.lib.sensortype.enums.SensorUnit
import com.cymetor.lib.sensortype.enums.TrafficLight
import com.cymetor.lib.sensortype.enums.TrafficLightThresholds

object SensorsThresholds {
    val radonShortTermAvgBq = SensorThresholds(
        2000,
        0,
        100,
        50,
        unit = SensorUnit.BECQUEREL,
        fixedMaxTo = true,
        idealRangeTo = 150,
        idealRangeFrom = 100,
        accuracy = 10.0
    )

    /**
     * Same quantity as the becquerel entry above; its values follow at 37 Bq per pCi, e.g. 100 /
     * 37 ≈ 2.7 and 150 / 37 ≈ 4.
     */
    val radonShortTermPc = SensorThresholds(
        40,
        0,
        2.7,
        1.5,
        unit = SensorUnit.PICOCURIE,
        fixedMaxTo = true,
        idealRangeTo = 4,
        idealRangeFrom = 2.7,
        accuracy = 0.3
    )

    /**
     * Both temperature entries set fixedMaxTo and fixedMinFrom together with a fixedMinTo bound.
     */
    val tempCelcius = SensorThresholds(
        60,
        -10,
        22,
        19,
        unit = SensorUnit.CELSIUS,
        fixedMaxTo = true,
        fixedMinFrom = true,
        idealRangeTo = 25,
        fixedMinTo = 18,
        accuracy = 1.0
    )

    val tempFahrenheit = SensorThresholds(
        140,
        10,
        75,
        65,
        unit = SensorUnit.FAHRENHEIT,
        fixedMaxTo = true,
        fixedMinFrom = true,
        idealRangeTo = 77,
        fixedMinTo = 64,
        accuracy = 2.0
    )

    /**
     * Humidity is the only entry here that sets fixedMaxFrom.
     */
    val humidity = SensorThresholds(
        100,
        0,
        60,
        30,
        unit = SensorUnit.PERCENT,
        fixedMaxTo = true,
        fixedMinFrom = true,
        idealRangeTo = 70,
        fixedMinTo = 25,
        idealRangeFrom = 60,
        fixedMaxFrom = 30,
        accuracy = 2.0
    )

    /**
     * The only entry with a traffic map, giving YELLOW and RED a pair of numbers each for
     * SensorThresholds to use.
     */
    val co2 = SensorThresholds(
        3000,
        350,
        800,
        500,
        traffic = mapOf(
            TrafficLight.YELLOW to TrafficLightThresholds(600, 1600),
            TrafficLight.RED to TrafficLightThresholds(800, 2400)
        ),
        unit = SensorUnit.PARTS_PER_MILLION,
        fixedMaxTo = true,
        idealRangeTo = 1000,
        idealRangeFrom = 800,
        accuracy = 25.0
    )

    val voc = SensorThresholds(
        2000,
        0,
        2000,
        1500,
        unit = SensorUnit.PARTS_PER_BILLION,
        fixedMaxTo = true,
        idealRangeTo = 2000,
        idealRangeFrom = 250,
        accuracy = 100.0
    )

    /**
     * Its numbers are those of voc scaled by about 2.27, e.g. 2000 × 2.27 ≈ 4545 and 1500 × 2.27 ≈
     * 3405.
     */
    val vocUgm3 = SensorThresholds(
        4545,
        0,
        4545,
        3405,
        unit = SensorUnit.MICRO_GRAM_PER_CUBIC,
        fixedMaxTo = true,
        idealRangeTo = 4545,
        idealRangeFrom = 565,
        accuracy = 50.0
    )

    val pm = SensorThresholds(
        40,
        0,
        25,
        10,
        unit = SensorUnit.MICRO_GRAM_PER_CUBIC,
        idealRangeTo = 35,
        idealRangeFrom = 10,
        accuracy = 1.0
    )

    /**
     * Same numbers as pm, differing only in fixedMaxTo = true.
     */
    val pm2_5 = SensorThresholds(
        40,
        0,
        25,
        10,
        unit = SensorUnit.MICRO_GRAM_PER_CUBIC,
        fixedMaxTo = true,
        idealRangeTo = 35,
        idealRangeFrom = 10,
        accuracy = 1.0
    )

    val pressuremBar = SensorThresholds(
        1100,
        900,
        1000,
        1000,
        unit = SensorUnit.MILLIBAR,
        accuracy = 2.0
    )

    /**
     * Values are 100 times the millibar and hectopascal ones, since 1 hPa = 1 mbar = 100 Pa, so
     * accuracy 200 Pa matches 2 mbar.
     */
    val pressurePascal = SensorThresholds(
        110000,
        90000,
        100000,
        100000,
        unit = SensorUnit.PASCAL,
        accuracy = 200.0
    )

    val pressureHectoPascal = SensorThresholds(
        1100,
        900,
        1000,
        1000,
        unit = SensorUnit.HECTOPASCAL,
        accuracy = 2.0
    )

    /**
     * Accuracy 0.05906 inHg equals the 2 hPa accuracy above, at about 0.02953 inHg per hPa.
     */
    val pressureInchesOfMercury = SensorThresholds(
        32,
        27,
        30,
        30,
        unit = SensorUnit.INCHES_OF_MERCURY,
        accuracy = 0.05906
    )

    /**
     * Battery-effect bounds are set only on light, batteryPercentage, mold, virusRisk and
     * virusRiskFactor.
     */
    val light = SensorThresholds(
        100,
        0,
        100,
        0,
        unit = SensorUnit.PERCENT,
        batteryEffectThresholdFrom = 0,
        batteryEffectThresholdTo = 254,
        accuracy = 20.0
    )

    val orientation =
        SensorThresholds(180, 0, 180, 0, unit = SensorUnit.ANGLE, accuracy = 180.0)
    val batteryPercentage = SensorThresholds(
        100,
        0,
        1000,
        11,
        unit = SensorUnit.PERCENT,
        fixedMinTo = 11,
        batteryEffectThresholdFrom = 0,
        batteryEffectThresholdTo = 100,
        accuracy = 5.0
    )
    val mold = SensorThresholds(
        10,
        0,
        7,
        3,
        unit = SensorUnit.RISK_INDEX,
        fixedMaxTo = true,
        idealRangeTo = 7,
        idealRangeFrom = 3,
        batteryEffectThresholdFrom = 0,
        batteryEffectThresholdTo = 10,
        accuracy = 0.5
    )

    /**
     * Unlike mold, neither virus entry sets fixedMaxTo.
     */
    val virusRisk = SensorThresholds(
        10,
        0,
        7,
        4,
        unit = SensorUnit.RISK_INDEX,
        idealRangeTo = 7,
        idealRangeFrom = 4,
        batteryEffectThresholdFrom = 0,
        batteryEffectThresholdTo = 10,
        accuracy = 0.5
    )

    val virusRiskFactor = SensorThresholds(
        10,
        0,
        6,
        3,
        unit = SensorUnit.RISK_INDEX,
        idealRangeTo = 6,
        idealRangeFrom = 3,
        batteryEffectThresholdFrom = 0,
        batteryEffectThresholdTo = 10,
        accuracy = 0.5
    )
}
