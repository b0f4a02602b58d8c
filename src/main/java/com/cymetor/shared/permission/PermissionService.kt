package com.cymetor.shared.permission

import com.cymetor.shared.util.ConcreteFlow

/**
 * Used to request, check for a specific [Permission] for the current OS.
 */
interface PermissionService {
    /**
     * Requests a [permission] from the OS and returns the result.
     */
    suspend fun request(permission: Permission): PermissionResult

    /**
     * Can be used to monitor if a [Permission] has been added (if a permission can be added). And
     * if it currently is granted.
     */
    fun permissionState(type: Permission): ConcreteFlow<PermissionResult>
}
