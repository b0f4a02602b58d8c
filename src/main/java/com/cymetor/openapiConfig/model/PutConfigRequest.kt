/*
 * Holds three optional settings, a region, a connectivity mode and a data path, each a nested enum
 * that kotlinx.serialization writes and reads by its @SerialName text. Whether a null field is
 * omitted or written as null depends on the Json instance's encodeDefaults and explicitNulls
 * settings.
 */
package com.cymetor.openapiConfig.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a request can carry any subset of the three settings.
 */
@Serializable
data class PutConfigRequest (

    @SerialName("smartlinkRegion")
    val smartlinkRegion: SmartlinkRegion? = null,

    @SerialName("connectivityMode")
    val connectivityMode: ConnectivityMode? = null,

    @SerialName("dataPath")
    val dataPath: DataPath? = null

) {

    /**
    * Values: REGION_NONE,REGION_EU,REGION_US,REGION_ASIA_1,REGION_INDIA,REGION_OCE_JP,REGION_EU_TEST,REGION_EU_TEST_2,REGION_INVALID
    */
    @Serializable
    enum class SmartlinkRegion(val value: kotlin.String) {

        @SerialName(value = "REGION_NONE")
        REGION_NONE("REGION_NONE"),

        @SerialName(value = "REGION_EU")
        REGION_EU("REGION_EU"),

        @SerialName(value = "REGION_US")
        REGION_US("REGION_US"),

        @SerialName(value = "REGION_ASIA_1")
        REGION_ASIA_1("REGION_ASIA_1"),

        @SerialName(value = "REGION_INDIA")
        REGION_INDIA("REGION_INDIA"),

        @SerialName(value = "REGION_OCE_JP")
        REGION_OCE_JP("REGION_OCE_JP"),

        @SerialName(value = "REGION_EU_TEST")
        REGION_EU_TEST("REGION_EU_TEST"),

        @SerialName(value = "REGION_EU_TEST_2")
        REGION_EU_TEST_2("REGION_EU_TEST_2"),

        @SerialName(value = "REGION_INVALID")
        REGION_INVALID("REGION_INVALID")
    }

    /**
    * Values: NOT_CONFIGURED,SMARTLINK_NODE,BLE,SIDEWALK_AUTO
    */
    @Serializable
    enum class ConnectivityMode(val value: kotlin.String) {

        @SerialName(value = "NOT_CONFIGURED")
        NOT_CONFIGURED("NOT_CONFIGURED"),

        @SerialName(value = "SMARTLINK_NODE")
        SMARTLINK_NODE("SMARTLINK_NODE"),

        @SerialName(value = "BLE")
        BLE("BLE"),

        @SerialName(value = "SIDEWALK_AUTO")
        SIDEWALK_AUTO("SIDEWALK_AUTO")
    }

    /**
    * Values: BLE,SMARTLINK
    */
    @Serializable
    enum class DataPath(val value: kotlin.String) {

        /**
         * This BLE is a different constant from ConnectivityMode.BLE: both serialize to the same
         * text but belong to distinct enum types.
         */
        @SerialName(value = "BLE")
        BLE("BLE"),

        @SerialName(value = "SMARTLINK")
        SMARTLINK("SMARTLINK")
    }
}
