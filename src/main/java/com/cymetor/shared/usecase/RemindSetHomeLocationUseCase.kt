/*
 * Declares a reminder action to set the home location, taking no input and returning no result.
 */
package com.cymetor.shared.usecase

interface RemindSetHomeLocationUseCase {

    fun run()
}
