@file:JvmName("PermissionServiceKt")

package com.cymetor.shared.permission

/**
 * Returns [PermissionResult.GRANTED] if `this` is true, otherwise [PermissionResult.DENIED].
 */
fun Boolean.asPermissionResult(): PermissionResult =
    if (this) PermissionResult.GRANTED
    else PermissionResult.DENIED
