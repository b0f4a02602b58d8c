/*
 * Contract for uploading stored samples, reporting success or failure as a result.
 */
package com.cymetor.shared.domain

interface SampleUploadRepository {

    suspend fun uploadSamples(): SampleUploadResult
}
