/*
 * Outcome of a firmware version lookup: the version, or a failure kind.
 */
package com.cymetor.shared.domain.model

sealed interface FirmwareResult {
    data class Success(
        val data: FirmwareVersion
    ) : FirmwareResult

    object NetworkError : FirmwareResult
    object UnexpectedError : FirmwareResult
}
