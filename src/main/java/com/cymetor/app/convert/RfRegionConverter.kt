/*
 * Maps each shared-domain RF region onto the BLE model's region enum, with alias constants
 * collapsing onto one BLE value.
 */
package com.cymetor.app.convert

import com.cymetor.ble.model.RfRegion
import com.cymetor.shared.domain.model.RfRegion as DomainRfRegion

fun DomainRfRegion.asDomainModel(): RfRegion {
    return when (this) {
        // UNSUPPORTED has no BLE counterpart and becomes UNDEFINED.
        DomainRfRegion.UNSUPPORTED -> RfRegion.UNDEFINED
        DomainRfRegion.NORTH_AMERICA -> RfRegion.NORTH_AMERICA
        DomainRfRegion.EUROPE -> RfRegion.EUROPE
        DomainRfRegion.ASIA_1 -> RfRegion.ASIA_1
        DomainRfRegion.OCEANIA_JAPAN -> RfRegion.OCEANIA_JAPAN
        DomainRfRegion.INDIA -> RfRegion.INDIA
        // EU and US map to the same BLE values as EUROPE and NORTH_AMERICA, so this mapping cannot
        // be reversed.
        DomainRfRegion.EU -> RfRegion.EUROPE
        DomainRfRegion.US -> RfRegion.NORTH_AMERICA
    }
}
