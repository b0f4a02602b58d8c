/*
 * Catalogues the known instrument models as enum constants. Each constant ties a display product
 * name to an inclusive serial-number range, a hardware platform and the list of BLE services the
 * model exposes. The companion looks a model up by its exact product name and gathers the services
 * of every model into one list.
 */
package com.cymetor.ble.model

import com.cymetor.ble.model.platform.Platform

import kotlin.collections.flatten
import kotlin.ranges.LongRange

/**
 * Represents the different types of Cymetor instruments.
 */
enum class InstrumentType(
    val productName: String,
    internal val serialNumberRange: LongRange,
    internal val platform: Platform,
    internal val bleServices: List<BleService>,
) {
    /**
     * Serial numbers exceed the Int maximum (2900000001 is greater than 2147483647), so these
     * literals are Long and the ranges are LongRange, with both bounds inclusive.
     */
    WAVE_CLASSIC_GEN1("Wave Classic", 2900000001..2900999999, Platform.Gen1Platform, waveClassicGen1BleServices),
    WAVE_CLASSIC_GEN2("Wave Classic (Gen.2)", 2950000001..2950999999, Platform.Griffin, waveClassicGen2BleServices),
    WAVE_PLUS_GEN1("Wave Plus", 2930000001..2930999999, Platform.Griffin, wavePlusGen1BleServices),
    WAVE_MINI_GEN1("Wave Mini", 2920000001..2920999999, Platform.Merlin, waveMiniGen1BleServices),
    HUB_CONSUMER_GEN1("Consumer Hub", 2810000001..2810999999, Platform.Puffin, consumerHubBleServices),
    /**
     * Six View models and AIR_PURIFIER pass the same albatrossBleServices list.
     */
    VIEW_PLUS("View Plus", 2960000001..2960999999, Platform.Albatross, albatrossBleServices),
    VIEW_PLUS_BUSINESS("View Plus (Business)", 2969000001..2969999999, Platform.Albatross, albatrossBleServices),
    VIEW_PLUS_SILENT_BUSINESS("View Plus Silent (Business)", 2967000001..2967999999, Platform.Albatross, albatrossBleServices),
    VIEW_RADON("View Radon", 2989000001..2989999999, Platform.Albatross, albatrossBleServices),
    /**
     * The upper bound 2989000000 sits just below VIEW_RADON's lower bound 2989000001, so the two
     * ranges touch without overlapping.
     */
    VIEW_POLLUTION("View Pollution", 2980000001..2989000000, Platform.Albatross, albatrossBleServices),
    VIEW_CO2("View Co₂", 2968000001..2968999999, Platform.Albatross, albatrossBleServices),
    /**
     * The Tern ranges end at ...9998, not at ...9999 as the older models do.
     */
    TERN_CO2_EU("Tern Co₂(EU)", 3210000001..3219999998, Platform.Tern, ternBleServices),
    TERN_CO2_US("Tern Co₂(US)", 3220000001..3229999998, Platform.Tern, ternBleServices),
    TERN_SPACE_CO2_EU("SPACE Co₂ Mini (EU)", 3110000001..3119999998, Platform.Tern, ternBleServices),
    TERN_SPACE_CO2_US("SPACE Co₂ Mini (US)", 3120000001..3129999998, Platform.Tern, ternBleServices),
    TERN_NANO_EU("Tern Nano (EU)", 3130000001..3139999998, Platform.Tern, ternBleServices),
    TERN_NANO_US("Tern Nano (US)", 3140000001..3149999998, Platform.Tern, ternBleServices),
    /**
     * This entry is on the Hummingbird platform but uses the Albatross service list.
     */
    AIR_PURIFIER("Renew", 4100000001..4109999998, Platform.Hummingbird, albatrossBleServices),
    HOME_GEN_2("Home (gen. 2)", 3250000001..3259999998, Platform.Raven, ravenBleServices)
    ;

    /**
     * Only the product name and platform are printed; the serial range and services are left out.
     */
    override fun toString() = "InstrumentType{" + "productName=" + productName + ", platform=" + platform + "}"

    companion object {
        /**
         * The match is exact and case-sensitive, and first throws NoSuchElementException when no
         * entry has that name.
         */
        fun of(productName: String) = values().first { it.productName == productName }

        /**
         * Lists are concatenated in declaration order with no de-duplication, so the shared
         * Albatross list appears once for each of the seven entries that use it.
         */
        fun allAvailableBleServices(): List<BleService> = entries.map { it.bleServices }.flatten()
    }
}
