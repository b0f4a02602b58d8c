/*
 * Multiple-permission state for previews. Every value is fixed by the constructor, and the request
 * call does nothing, so the state never changes. By default nothing is granted, the lists are
 * empty and no rationale is shown.
 */
package com.cymetor.app.ui.util.preview

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
class FakeMultiplePermissionsState(
    override val allPermissionsGranted: Boolean = false,
    override val permissions: List<PermissionState> = listOf(),
    override val revokedPermissions: List<PermissionState> = listOf(),
    override val shouldShowRationale: Boolean = false
) : MultiplePermissionsState {
    override fun launchMultiplePermissionRequest() {}
}
