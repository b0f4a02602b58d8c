/*
 * Contract that answers whether a location update can be shown right now.
 */
package com.cymetor.shared.usecase

interface CanShowLocationUpdateUseCase {
    fun run(): Boolean
}
