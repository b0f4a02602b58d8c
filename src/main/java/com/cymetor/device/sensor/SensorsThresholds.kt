/*
 * Defines one fixed SensorThresholds configuration for each sensor kind and display unit, as
 * read-only properties of a singleton object. Each entry passes a range (min, max), delta cutoffs,
 * a SensorUnit and a precision to the SensorThresholds constructor, and leaves every parameter it
 * omits to that constructor's defaults. Several quantities have one entry per unit, so callers
 * pick the entry that matches the unit they display.
 */
package com.cymetor.device.sensor

/**
 * Kotlin initializes these properties together on first access to the object, and every caller
 * then reads the same instances.
 */
object SensorsThresholds {

    /**
     * The picocurie entry below uses the same flags, so a cutoff change here usually needs a
     * matching change there.
     */
    val radonShortTermAvgBq: SensorThresholds = SensorThresholds(
        max = 2000,
        min = 0,
        deltaGood = 100,
        deltaFair = 50,
        unit = SensorUnit.BECQUEREL,
        includeInAirScore = true,
        deltaMaxFair = 150,
        deltaMaxGood = 100,
        precision = 10.0,
    )

    val radonShortTermPc: SensorThresholds = SensorThresholds(
        max = 40,
        min = 0,
        deltaGood = 2.7,
        deltaFair = 1.5,
        unit = SensorUnit.PICOCURIE,
        includeInAirScore = true,
        deltaMaxFair = 4,
        deltaMaxGood = 2.7,
        precision = 0.3,
    )

    /**
     * The range matches the Fahrenheit entry by conversion (40 × 9/5 + 32 = 104, −30 → −22), and
     * so does deltaMaxFair (25 °C = 77 °F), but the other cutoffs are set separately per unit
     * rather than derived from each other.
     */
    val tempCelcius: SensorThresholds = SensorThresholds(
        max = 40,
        min = -30,
        deltaGood = 22,
        deltaFair = 19,
        unit = SensorUnit.CELSIUS,
        includeInAirScore = true,
        isLowerBetterGreenZone = true,
        deltaMaxFair = 25,
        deltaMinFair = 18,
        precision = 1.0,
    )

    val tempFahrenheit: SensorThresholds = SensorThresholds(
        max = 104,
        min = -22,
        deltaGood = 75,
        deltaFair = 65,
        unit = SensorUnit.FAHRENHEIT,
        includeInAirScore = true,
        isLowerBetterGreenZone = true,
        deltaMaxFair = 77,
        deltaMinFair = 64,
        precision = 2.0,
    )

    /**
     * Humidity is the only entry that sets all four of deltaMaxFair, deltaMinFair, deltaMaxGood
     * and deltaMinGood, giving it both an upper and a lower band.
     */
    val humidity: SensorThresholds = SensorThresholds(
        max = 100,
        min = 0,
        deltaGood = 60,
        deltaFair = 30,
        unit = SensorUnit.PERCENT,
        includeInAirScore = true,
        isLowerBetterGreenZone = true,
        deltaMaxFair = 70,
        deltaMinFair = 25,
        deltaMaxGood = 60,
        deltaMinGood = 30,
        precision = 2.0,
    )

    /**
     * CO2 is the only entry with trafficLightThresholds, where each key gets its own good/bad pair
     * and RED's pair (800, 2400) lies above YELLOW's (600, 1600).
     */
    val co2: SensorThresholds = SensorThresholds(
        max = 3000,
        min = 350,
        deltaGood = 800,
        deltaFair = 500,
        trafficLightThresholds = mapOf(
            SensorTrafficLight.YELLOW to SensorTrafficLightThresholds(
                good = 600,
                bad = 1600,
            ),
            SensorTrafficLight.RED to SensorTrafficLightThresholds(
                good = 800,
                bad = 2400,
            ),
        ),
        unit = SensorUnit.PARTS_PER_MILLION,
        includeInAirScore = true,
        deltaMaxFair = 1000,
        deltaMaxGood = 800,
        precision = 25.0,
    )

    val voc: SensorThresholds = SensorThresholds(
        max = 3000,
        min = 0,
        deltaGood = 2000,
        deltaFair = 1500,
        unit = SensorUnit.PARTS_PER_BILLION,
        includeInAirScore = true,
        deltaMaxFair = 2000,
        deltaMaxGood = 250,
        precision = 100.0,
    )

    /**
     * This entry shares MICRO_GRAM_PER_CUBIC with the particulate entries, so the unit alone does
     * not identify which entry applies.
     */
    val vocUgm3: SensorThresholds = SensorThresholds(
        max = 6045,
        min = 0,
        deltaGood = 4545,
        deltaFair = 3405,
        unit = SensorUnit.MICRO_GRAM_PER_CUBIC,
        includeInAirScore = true,
        deltaMaxFair = 4545,
        deltaMaxGood = 565,
        precision = 50.0,
    )

    /**
     * pm and pm2_5 match in every value except includeInAirScore, which pm leaves to the
     * constructor default.
     */
    val pm: SensorThresholds = SensorThresholds(
        max = 50,
        min = 0,
        deltaGood = 25,
        deltaFair = 10,
        unit = SensorUnit.MICRO_GRAM_PER_CUBIC,
        deltaMaxFair = 25,
        deltaMaxGood = 10,
        precision = 1.0,
    )

    val pm2_5: SensorThresholds = SensorThresholds(
        max = 50,
        min = 0,
        deltaGood = 25,
        deltaFair = 10,
        unit = SensorUnit.MICRO_GRAM_PER_CUBIC,
        includeInAirScore = true,
        deltaMaxFair = 25,
        deltaMaxGood = 10,
        precision = 1.0,
    )

    val pm10: SensorThresholds = SensorThresholds(
        max = 300,
        min = 0,
        deltaGood = 150,
        deltaFair = 50,
        unit = SensorUnit.MICRO_GRAM_PER_CUBIC,
        includeInAirScore = true,
        deltaMaxFair = 150,
        deltaMaxGood = 50,
        precision = 1.0,
    )

    /**
     * The mBar and hPa entries are numerically identical, and the Pascal entry is the same values
     * times 100 (1100 → 110000, precision 2 → 200); none of the pressure entries sets
     * includeInAirScore, and each uses equal deltaGood and deltaFair.
     */
    val pressuremBar: SensorThresholds = SensorThresholds(
        max = 1100,
        min = 900,
        deltaGood = 1000,
        deltaFair = 1000,
        unit = SensorUnit.MILLIBAR,
        precision = 2.0,
    )

    val pressurePascal: SensorThresholds = SensorThresholds(
        max = 110000,
        min = 90000,
        deltaGood = 100000,
        deltaFair = 100000,
        unit = SensorUnit.PASCAL,
        precision = 200.0,
    )

    val pressureHectoPascal: SensorThresholds = SensorThresholds(
        max = 1100,
        min = 900,
        deltaGood = 1000,
        deltaFair = 1000,
        unit = SensorUnit.HECTOPASCAL,
        precision = 2.0,
    )

    val pressureInchesOfMercury: SensorThresholds = SensorThresholds(
        max = 32,
        min = 27,
        deltaGood = 30,
        deltaFair = 30,
        unit = SensorUnit.INCHES_OF_MERCURY,
        precision = 0.05906,
    )

    /**
     * max (100) and maxValue (254) are separate parameters here, so they must not be assumed equal
     * when editing.
     */
    val light: SensorThresholds = SensorThresholds(
        max = 100,
        min = 0,
        deltaGood = 100,
        deltaFair = 0,
        unit = SensorUnit.PERCENT,
        minValue = 0,
        maxValue = 254,
        precision = 20.0,
    )

    /**
     * The precision equals the whole range, 180.
     */
    val orientation: SensorThresholds = SensorThresholds(
        max = 180,
        min = 0,
        deltaGood = 180,
        deltaFair = 0,
        unit = SensorUnit.ANGLE,
        precision = 180.0,
    )

    /**
     * Only deltaMinFair is set among the directional cutoffs; no deltaMax values are given.
     */
    val batteryPercentage: SensorThresholds = SensorThresholds(
        max = 100,
        min = 0,
        deltaGood = 1000,
        deltaFair = 11,
        unit = SensorUnit.PERCENT,
        deltaMinFair = 11,
        minValue = 0,
        maxValue = 100,
        precision = 5.0,
    )

    /**
     * The three RISK_INDEX entries share the 0–10 range, matching minValue/maxValue and a 0.5
     * precision, and mold is the only one of them that sets includeInAirScore.
     */
    val mold: SensorThresholds = SensorThresholds(
        max = 10,
        min = 0,
        deltaGood = 7,
        deltaFair = 3,
        unit = SensorUnit.RISK_INDEX,
        includeInAirScore = true,
        deltaMaxFair = 7,
        deltaMaxGood = 3,
        minValue = 0,
        maxValue = 10,
        precision = 0.5,
    )

    /**
     * virusRisk and virusRiskFactor differ only in their cutoffs: 7/4 here against 6/3 below, in
     * both the delta and the deltaMax pairs.
     */
    val virusRisk: SensorThresholds = SensorThresholds(
        max = 10,
        min = 0,
        deltaGood = 7,
        deltaFair = 4,
        unit = SensorUnit.RISK_INDEX,
        deltaMaxFair = 7,
        deltaMaxGood = 4,
        minValue = 0,
        maxValue = 10,
        precision = 0.5,
    )

    val virusRiskFactor: SensorThresholds = SensorThresholds(
        max = 10,
        min = 0,
        deltaGood = 6,
        deltaFair = 3,
        unit = SensorUnit.RISK_INDEX,
        deltaMaxFair = 6,
        deltaMaxGood = 3,
        minValue = 0,
        maxValue = 10,
        precision = 0.5,
    )
}
