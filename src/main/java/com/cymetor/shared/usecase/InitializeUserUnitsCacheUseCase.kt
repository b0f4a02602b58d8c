/*
 * Contract exposing a single run call that returns no result.
 */
package com.cymetor.shared.usecase

interface InitializeUserUnitsCacheUseCase {

    fun run()
}
