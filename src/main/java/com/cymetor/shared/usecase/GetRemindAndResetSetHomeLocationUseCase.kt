/*
 * Contract deciding whether to remind about setting the home location.
 */
package com.cymetor.shared.usecase

interface GetRemindAndResetSetHomeLocationUseCase {
  fun run(): RemindState
}
