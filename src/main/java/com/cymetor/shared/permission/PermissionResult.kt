package com.cymetor.shared.permission

/**
 * Specifies the result of a [PermissionService.request] call. (Alternatively when a client
 * [PermissionService.permissionState].)
 */
enum class PermissionResult {
    // If does not equal the OS definition, it needs to be added/converted
    DENIED, GRANTED, UNKNOWN
}
