/*
 * Translates the API's RfRegion into the domain RfRegion. The domain type is written fully
 * qualified because both enums share a simple name.
 */
package com.cymetor.shared.converter

import com.cymetor.openapiApp2.model.RfRegion

fun RfRegion.asDomainModel() = when (this) {
    RfRegion.NORTH_AMERICA -> com.cymetor.shared.domain.model.RfRegion.NORTH_AMERICA
    RfRegion.EUROPE -> com.cymetor.shared.domain.model.RfRegion.EUROPE
    RfRegion.ASIA_1 -> com.cymetor.shared.domain.model.RfRegion.ASIA_1
    RfRegion.OCEANIA_JAPAN -> com.cymetor.shared.domain.model.RfRegion.OCEANIA_JAPAN
    RfRegion.INDIA -> com.cymetor.shared.domain.model.RfRegion.INDIA
    RfRegion.EU -> com.cymetor.shared.domain.model.RfRegion.EU
    RfRegion.US -> com.cymetor.shared.domain.model.RfRegion.US
    // Both test regions and the API's unsupported value collapse into the domain UNSUPPORTED, so
    // callers never see a test region.
    RfRegion.EU_TEST_1, RfRegion.EU_TEST_2, RfRegion.UNSUPPORTED ->
        com.cymetor.shared.domain.model.RfRegion.UNSUPPORTED
}
