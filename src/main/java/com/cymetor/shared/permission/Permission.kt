package com.cymetor.shared.permission

/**
 * The list of OS Permissions the app needs to function
 */
enum class Permission {
    /**
     * Each value is requested and watched separately through PermissionService.
     */
    NOTIFICATION, LOCATION, EXACT_ALARM
}
