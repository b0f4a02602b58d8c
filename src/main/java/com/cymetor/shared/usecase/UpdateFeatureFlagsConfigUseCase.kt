/*
 * Contract with a single non-suspending run call taking no arguments and returning nothing.
 */
package com.cymetor.shared.usecase

interface UpdateFeatureFlagsConfigUseCase {
    fun run()
}
