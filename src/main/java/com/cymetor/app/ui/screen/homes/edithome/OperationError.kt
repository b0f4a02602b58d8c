/*
 * Closed set of errors a home edit can raise, with None standing for no error.
 */
package com.cymetor.app.ui.screen.homes.edithome

sealed interface OperationError {
    data object None : OperationError
    data object RenameHome : OperationError
    data object DeleteHome : OperationError
    data object NotEmptyHome : OperationError
    data class RegionChange(val countryName: String?) : OperationError
}
