/*
 * Outcome of a config-based sample upload: success, or failure with its throwable.
 */
package com.cymetor.shared.domain

sealed interface ConfigBasedSampleUploadResult {
  data object Success : ConfigBasedSampleUploadResult
  data class Failure(val throwable: Throwable) : ConfigBasedSampleUploadResult
}
