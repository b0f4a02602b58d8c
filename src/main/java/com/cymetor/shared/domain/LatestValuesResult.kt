/*
 * Holds the result of loading the latest values: either an error text or the loaded values.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.LatestValues

sealed interface LatestValuesResult {
    data class Error(val info: String): LatestValuesResult
    data class Success(val latestValues: LatestValues): LatestValuesResult
}
