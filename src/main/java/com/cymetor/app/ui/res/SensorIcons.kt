/*
 * Maps each SensorType to a drawable resource id, or to null where no icon is shown.
 * asSensorIconId uses the colored icon set and asDisplayPreviewIconId uses the black set. Both
 * read the private constants declared here, so changing one constant changes the icon for every
 * sensor type that shares it. The two mappings differ: PM1, PM10 and MOLD have a colored icon but
 * no preview icon.
 */
package com.cymetor.app.ui.res

import com.cymetor.app.R
import com.cymetor.shared.domain.model.SensorType

/**
 * Colored icons read by asSensorIconId; several sensor types share one of these ids.
 */
private val RADON_DRAWABLE = R.drawable.ic_radon
private val PM_DRAWABLE = R.drawable.ic_pm
private val HUMIDITY_DRAWABLE = R.drawable.ic_humidity
private val PRESSURE_DRAWABLE = R.drawable.ic_pressure
private val TEMP_DRAWABLE = R.drawable.ic_temperature
private val CO2_DRAWABLE = R.drawable.ic_co2
private val VOC_DRAWABLE = R.drawable.ic_voc
private val WEATHER_DRAWABLE = R.drawable.ic_weather
private val LIGHT_DRAWABLE = R.drawable.ic_light
private val NOISE_DRAWABLE = R.drawable.ic_noise
private val MOLD_DRAWABLE = R.drawable.ic_mold

/**
 * Black icons read by asDisplayPreviewIconId; this set matches the colored one except that mold
 * has no black icon.
 */
private val RADON_BLACK_DRAWABLE = R.drawable.ic_radon_black
private val PM_BLACK_DRAWABLE = R.drawable.ic_pm_black
private val HUMIDITY_BLACK_DRAWABLE = R.drawable.ic_humidity_black
private val PRESSURE_BLACK_DRAWABLE = R.drawable.ic_pressure_black
private val TEMP_BLACK_DRAWABLE = R.drawable.ic_temperature_black
private val CO2_BLACK_DRAWABLE = R.drawable.ic_co2_black
private val VOC_BLACK_DRAWABLE = R.drawable.ic_voc_black
private val WEATHER_BLACK_DRAWABLE = R.drawable.ic_weather_black
private val LIGHT_BLACK_DRAWABLE = R.drawable.ic_light_black
private val NOISE_BLACK_DRAWABLE = R.drawable.ic_noise_black

/**
 * With no else branch, the when must name every SensorType, so adding a type breaks the build
 * until it is sorted into a branch here; types without an icon get null.
 */
fun SensorType.asSensorIconId(): Int? =
    when (this) {
        // Short-term and long-term radon averages share one radon icon.
        SensorType.RADON_SHORT_TERM_AVG                                                  -> RADON_DRAWABLE
        SensorType.RADON_LONG_TERM_AVG                                                   -> RADON_DRAWABLE
        // LUX gets the light icon, while SensorType.LIGHT falls into the null branch below.
        SensorType.LUX                                                                   -> LIGHT_DRAWABLE
        SensorType.HUMIDITY                                                              -> HUMIDITY_DRAWABLE
        SensorType.CO2                                                                   -> CO2_DRAWABLE
        SensorType.VOC                                                                   -> VOC_DRAWABLE
        SensorType.PRESSURE                                                              -> PRESSURE_DRAWABLE
        SensorType.TEMP                                                                  -> TEMP_DRAWABLE
        // Only outdoor temperature has an icon; the other outdoor types return null.
        SensorType.OUTDOOR_TEMP                                                          -> WEATHER_DRAWABLE
        SensorType.SLA                                                                   -> NOISE_DRAWABLE
        // PM1, PM10 and PM25 share one icon.
        SensorType.PM1, SensorType.PM10, SensorType.PM25                                 -> PM_DRAWABLE
        SensorType.MOLD                                                                  -> MOLD_DRAWABLE
        SensorType.LIGHT, SensorType.UNSUPPORTED, SensorType.VIRUS_RISK,
        SensorType.PRESSURE_DIFFERENCE,
        SensorType.OUTDOOR_HUMIDITY, SensorType.OUTDOOR_PRESSURE,
        SensorType.OUTDOOR_PM1, SensorType.OUTDOOR_PM25, SensorType.OUTDOOR_PM10,
        SensorType.RADON_24H, SensorType.RADON_7D, SensorType.RADON_30D,
        SensorType.RADON_1Y                                                                  -> null
    }

/**
 * The return type is inferred as Int? from the branches, and like asSensorIconId this when must
 * stay exhaustive over SensorType.
 */
@Suppress("SwitchIntDef")
fun SensorType.asDisplayPreviewIconId() = when (this) {
    SensorType.RADON_SHORT_TERM_AVG                                                  -> RADON_BLACK_DRAWABLE
    SensorType.RADON_LONG_TERM_AVG                                                   -> RADON_BLACK_DRAWABLE
    SensorType.HUMIDITY                                                              -> HUMIDITY_BLACK_DRAWABLE
    SensorType.PRESSURE                                                              -> PRESSURE_BLACK_DRAWABLE
    SensorType.TEMP                                                                  -> TEMP_BLACK_DRAWABLE
    SensorType.OUTDOOR_TEMP                                                          -> WEATHER_BLACK_DRAWABLE
    SensorType.CO2                                                                   -> CO2_BLACK_DRAWABLE
    SensorType.VOC                                                                   -> VOC_BLACK_DRAWABLE
    SensorType.SLA                                                                   -> NOISE_BLACK_DRAWABLE
    SensorType.LUX                                                                   -> LIGHT_BLACK_DRAWABLE
    // PM1, PM10 and MOLD return null here even though asSensorIconId gives them an icon.
    SensorType.LIGHT, SensorType.UNSUPPORTED, SensorType.PM1, SensorType.PM10,
    SensorType.VIRUS_RISK,
    SensorType.PRESSURE_DIFFERENCE,
    SensorType.OUTDOOR_HUMIDITY, SensorType.OUTDOOR_PRESSURE,
    SensorType.OUTDOOR_PM1, SensorType.OUTDOOR_PM25, SensorType.OUTDOOR_PM10,
    SensorType.MOLD,
    SensorType.RADON_24H, SensorType.RADON_7D, SensorType.RADON_30D,
    SensorType.RADON_1Y                                                              -> null
    // Among the PM types only PM25 has a preview icon; the order of branches does not matter
    // because each constant appears once.
    SensorType.PM25                                                                  -> PM_BLACK_DRAWABLE
}
