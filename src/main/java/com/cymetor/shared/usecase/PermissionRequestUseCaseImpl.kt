/*
 * Forwards each permission request to the PermissionService that Koin resolves when the instance
 * is built, returning its PermissionResult unchanged and adding no logic of its own.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.permission.Permission
import com.cymetor.shared.permission.PermissionResult
import com.cymetor.shared.permission.PermissionService
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class PermissionRequestUseCaseImpl : PermissionRequestUseCase, KoinComponent {
    private val permissionService: PermissionService = get()

    override suspend fun request(permission: Permission): PermissionResult =
        permissionService.request(permission)
}
