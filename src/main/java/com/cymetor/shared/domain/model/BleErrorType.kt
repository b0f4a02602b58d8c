/*
 * Categories that command errors are reduced to by asBleError.
 */
package com.cymetor.shared.domain.model

enum class BleErrorType {
    SERVICE_UNAVAILABLE,
    INSTRUMENT_NOT_FOUND,
    INSTRUMENT_NOT_SUPPORTED,
    UNEXPECTED_ERROR,
}
