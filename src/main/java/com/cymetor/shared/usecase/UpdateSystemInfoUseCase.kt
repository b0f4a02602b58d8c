/*
 * Contract for a non-suspending call that updates system info.
 */
package com.cymetor.shared.usecase

interface UpdateSystemInfoUseCase {
    fun run()
}
