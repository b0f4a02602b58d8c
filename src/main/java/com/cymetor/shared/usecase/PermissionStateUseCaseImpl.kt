/*
 * Implements PermissionStateUseCase by handing back the ConcreteFlow from a PermissionService that
 * Koin resolves at construction. No mapping, caching or filtering happens here, so callers receive
 * the service's flow as it is.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.permission.Permission
import com.cymetor.shared.permission.PermissionResult
import com.cymetor.shared.permission.PermissionService
import com.cymetor.shared.util.ConcreteFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class PermissionStateUseCaseImpl : PermissionStateUseCase, KoinComponent {
    private val permissionService: PermissionService = get()

    override fun permissionState(type: Permission): ConcreteFlow<PermissionResult> =
        permissionService.permissionState(type)
}
