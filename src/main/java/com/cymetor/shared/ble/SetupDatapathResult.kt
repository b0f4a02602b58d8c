/*
 * Outcomes shared by the datapath setup interactors; only BleError carries detail, the domain
 * error.
 */
package com.cymetor.shared.ble

sealed interface SetupDatapathResult {
    data object Success : SetupDatapathResult
    data class BleError(val error: com.cymetor.shared.domain.model.BleError) : SetupDatapathResult
    data object NetworkError : SetupDatapathResult
    data object UnexpectedError : SetupDatapathResult
}
