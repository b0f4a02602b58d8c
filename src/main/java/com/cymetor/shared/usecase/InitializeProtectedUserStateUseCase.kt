/*
 * Contract exposing a single run entry point that returns no result.
 */
package com.cymetor.shared.usecase

interface InitializeProtectedUserStateUseCase {

    fun run()
}
