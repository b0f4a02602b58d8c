/*
 * Single-action use case; its implementation stores the skip-set-home-location flag.
 */
package com.cymetor.shared.usecase

interface SkipSetHomeLocationUseCase {
    fun run()
}
