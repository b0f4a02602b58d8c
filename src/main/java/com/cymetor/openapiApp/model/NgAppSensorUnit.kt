/*
 * Enumerates the units a measurement value may be expressed in, each tied to one wire string used
 * as both serial name and toString result. encode turns an instance into that string, and decode
 * maps an instance or any text back to a constant, ignoring letter case.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
* The sensor unit of the measurement.
* 
* Values: unsupported,c,f,mbar,pa,hpa,inhg,bq,pci,pct,V,mv,ppm,ppb,deg,mgpc,m,km,kph,kWh,mph,riskIndex,controlSignal,dbspl,weatherCode,m3h,con,binary,seconds,info,mm,dbm,occ,lx
*/
@Serializable
enum class NgAppSensorUnit(val value: kotlin.String) {
            /**
             * SerialName and constructor value must stay equal so serialized JSON and encode
             * produce the same text.
             */
            @SerialName("unsupported") UNSUPPORTED("unsupported"),
            @SerialName("c") C("c"),
            @SerialName("f") F("f"),
            @SerialName("mbar") MBAR("mbar"),
            @SerialName("pa") PA("pa"),
            @SerialName("hpa") HPA("hpa"),
            @SerialName("inhg") INHG("inhg"),
            @SerialName("bq") BQ("bq"),
            @SerialName("pci") PCI("pci"),
            @SerialName("pct") PCT("pct"),
            /**
             * V is stored uppercase; decode lowercases both sides, so "v" and "V" both resolve
             * here.
             */
            @SerialName("V") V("V"),
            @SerialName("mv") MV("mv"),
            @SerialName("ppm") PPM("ppm"),
            @SerialName("ppb") PPB("ppb"),
            @SerialName("deg") DEG("deg"),
            @SerialName("mgpc") MGPC("mgpc"),
            @SerialName("m") M("m"),
            @SerialName("km") KM("km"),
            @SerialName("kph") KPH("kph"),
            /**
             * Mixed case is kept on output as "kWh", while decode also accepts "kwh" or "KWH".
             */
            @SerialName("kWh") K_WH("kWh"),
            @SerialName("mph") MPH("mph"),
            @SerialName("riskIndex") RISK_INDEX("riskIndex"),
            @SerialName("controlSignal") CONTROL_SIGNAL("controlSignal"),
            @SerialName("dbspl") DBSPL("dbspl"),
            @SerialName("weatherCode") WEATHER_CODE("weatherCode"),
            @SerialName("m3h") M3H("m3h"),
            @SerialName("con") CON("con"),
            @SerialName("binary") BINARY("binary"),
            @SerialName("seconds") SECONDS("seconds"),
            @SerialName("info") INFO("info"),
            @SerialName("mm") MM("mm"),
            @SerialName("dbm") DBM("dbm"),
            @SerialName("occ") OCC("occ"),
            @SerialName("lx") LX("lx");

    /**
     * Override [toString()] to return the value instead of the enum variable name.
     */
    override fun toString(): String = value

    /**
     * encode checks the type only: a plain String such as "ppm" returns null rather than being
     * echoed back.
     */
    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is NgAppSensorUnit) "$data" else null

        /**
         * Returns a valid [NgAppSensorUnit] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): NgAppSensorUnit? = data?.let {
          val normalizedData = "$it".lowercase()
          // The first match in declaration order wins; unknown text or null input returns null,
          // not UNSUPPORTED.
          values().firstOrNull { value ->
            it == value || normalizedData == "$value".lowercase()
          }
        }
    }
}
