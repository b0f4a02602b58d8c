/*
 * Single-permission state for previews. Its status defaults to denied with no rationale, and
 * requesting the permission leaves the status unchanged.
 */
package com.cymetor.app.ui.util.preview

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus

@OptIn(ExperimentalPermissionsApi::class)
class FakePermissionState(
    override val permission: String,
    override val status: PermissionStatus = PermissionStatus.Denied(false)
) : PermissionState {
    override fun launchPermissionRequest() {
    }
}
