/*
 * Models the three outcomes of resolving a coordinate: a found coordinate, an RfRegionValidation
 * case carrying a nullable account country name, or unavailable.
 */
package com.cymetor.shared.usecase

import com.cymetor.core.model.Coordinate

sealed class RestrictedAddressCoordinateResult {
    data class Success(val coordinate: Coordinate): RestrictedAddressCoordinateResult()
    data class RfRegionValidation(val accountCountryName: String?): RestrictedAddressCoordinateResult()
    data object Unavailable: RestrictedAddressCoordinateResult()
}
