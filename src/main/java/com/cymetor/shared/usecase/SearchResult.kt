/*
 * Three stateless outcomes of a device search: found, not found, or failed.
 */
package com.cymetor.shared.usecase

sealed interface SearchResult {
    object InstrumentFound : SearchResult
    object InstrumentNotFound : SearchResult
    object SearchFailed : SearchResult
}
