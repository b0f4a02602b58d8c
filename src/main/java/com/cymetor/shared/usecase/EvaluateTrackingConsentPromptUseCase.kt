/*
 * Declares the check for whether the user should be asked for tracking consent.
 */
package com.cymetor.shared.usecase

interface EvaluateTrackingConsentPromptUseCase {
    suspend fun run(): Boolean
}
