/*
 * Declares one suspending upload of time-based samples, returning its result.
 */
package com.cymetor.shared.domain

interface UploadTimeBasedSampleRepository {
    suspend fun uploadSamples(): TimeBasedSampleUploadResult
}
