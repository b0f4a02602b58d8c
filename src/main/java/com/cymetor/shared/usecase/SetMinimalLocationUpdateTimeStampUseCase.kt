/*
 * Contract for a synchronous, result-less step that sets the minimal location update timestamp.
 */
package com.cymetor.shared.usecase

interface SetMinimalLocationUpdateTimeStampUseCase {
    fun run()
}
