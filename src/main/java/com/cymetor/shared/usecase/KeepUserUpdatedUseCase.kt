/*
 * Contract whose run returns a Job that the caller can cancel or join.
 */
package com.cymetor.shared.usecase

import kotlinx.coroutines.Job

interface KeepUserUpdatedUseCase {

    fun run(): Job
}
