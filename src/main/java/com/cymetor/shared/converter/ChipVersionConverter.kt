/*
 * Translates chips one to one between the generated API enum and the domain Chip enum, in both
 * directions. Both whens are exhaustive with no else branch. A new entry on either side therefore
 * fails to compile until both functions get matching branches, which keeps the two mappings mirror
 * images of each other.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.Chip

fun com.cymetor.openapiApp2.model.Chip.asDomainModel(): Chip {
    return when (this) {
        com.cymetor.openapiApp2.model.Chip.MSP -> Chip.MSP
        com.cymetor.openapiApp2.model.Chip.BLE -> Chip.BLE
        com.cymetor.openapiApp2.model.Chip.SUB -> Chip.SUB
        com.cymetor.openapiApp2.model.Chip.ST -> Chip.ST
        com.cymetor.openapiApp2.model.Chip.WIFI -> Chip.WIFI
        com.cymetor.openapiApp2.model.Chip.BUNDLE_INFO -> Chip.BUNDLE_INFO
        com.cymetor.openapiApp2.model.Chip.SCREENS -> Chip.SCREENS
    }
}

fun Chip.asApiModel(): com.cymetor.openapiApp2.model.Chip {
    return when (this) {
        Chip.MSP -> com.cymetor.openapiApp2.model.Chip.MSP
        Chip.BLE -> com.cymetor.openapiApp2.model.Chip.BLE
        Chip.SUB -> com.cymetor.openapiApp2.model.Chip.SUB
        Chip.ST -> com.cymetor.openapiApp2.model.Chip.ST
        Chip.WIFI -> com.cymetor.openapiApp2.model.Chip.WIFI
        Chip.BUNDLE_INFO -> com.cymetor.openapiApp2.model.Chip.BUNDLE_INFO
        Chip.SCREENS -> com.cymetor.openapiApp2.model.Chip.SCREENS
    }
}
