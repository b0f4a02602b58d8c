package com.cymetor.shared.usecase

/**
 * Class containing statistics about the log upload result.
 */
data class LogUploadStatistics(
    val successful: Int,
    val unsuccessful: Int,
    val deleted: Int,
)
