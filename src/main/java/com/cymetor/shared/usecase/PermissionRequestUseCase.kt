/*
 * Requests a single Permission and suspends until its PermissionResult is available.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.permission.Permission
import com.cymetor.shared.permission.PermissionResult

interface PermissionRequestUseCase {
    suspend fun request(permission: Permission): PermissionResult
}
