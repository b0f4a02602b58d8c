/*
 * Outcome of fetching a firmware binary: a streamed body with an optional size, or one of two
 * failure kinds.
 */
package com.cymetor.shared.domain.model

import io.ktor.utils.io.ByteReadChannel

sealed interface FirmwareBinaryResult {
    data class Success(
        val data: ByteReadChannel,
        val contentSize: Long?
    ) : FirmwareBinaryResult

    data object NetworkError : FirmwareBinaryResult
    data object UnexpectedError : FirmwareBinaryResult
}
