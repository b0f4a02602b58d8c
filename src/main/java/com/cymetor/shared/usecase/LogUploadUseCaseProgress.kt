/*
 * Upload callbacks; the boolean returned by onLogUploadFailure decides whether a retry happens.
 */
package com.cymetor.shared.usecase

interface LogUploadUseCaseProgress {
    fun onLogUploadSuccess(name: String)

    fun onLogUploadFailure(name: String): Boolean

    fun onLogUploadCompletion(
        successful: Int,
        unsuccessful: Int,
        deleted: Int,
    )
}
