/*
 * Declares one suspending upload of config-based samples, returning its result.
 */
package com.cymetor.shared.domain

interface UploadConfigBasedSampleRepository {
    suspend fun uploadSamples(): ConfigBasedSampleUploadResult
}
