/*
 * Outcome of a sample upload; failures carry the causing Throwable instead of throwing.
 */
package com.cymetor.shared.domain

sealed interface SampleUploadResult {
    data object Success : SampleUploadResult
    data class Failure(val throwable: Throwable) : SampleUploadResult
}
