/*
 * Declares the contract for observing the current PermissionResult of a permission as a
 * ConcreteFlow.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.permission.Permission
import com.cymetor.shared.permission.PermissionResult
import com.cymetor.shared.util.ConcreteFlow

interface PermissionStateUseCase {
    fun permissionState(type: Permission): ConcreteFlow<PermissionResult>
}
