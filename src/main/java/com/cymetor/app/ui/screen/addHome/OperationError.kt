/*
 * Kinds of failure when adding a home; RfRegionChanged may have a null country name.
 */
package com.cymetor.app.ui.screen.addHome

sealed interface OperationError {
    data object InvalidLocationName : OperationError
    data object AddHome : OperationError
    data class RfRegionChanged(val countryName: String?) : OperationError
}
