/*
 * Uploads stored log files with optional progress callbacks; may return null.
 */
package com.cymetor.shared.usecase

interface LogUploadUseCase {
    suspend fun upload(progress: LogUploadUseCaseProgress? = null): LogUploadStatistics?
}
