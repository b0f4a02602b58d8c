/*
 * Declares a suspending check that reports whether tracking should be adjusted.
 */
package com.cymetor.shared.usecase

interface ShouldAdjustTrackingUseCase {
    suspend fun run(): Boolean
}
