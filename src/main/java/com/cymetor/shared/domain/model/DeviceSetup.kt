/*
 * Carries one flag that tells whether a device still needs setup.
 */
package com.cymetor.shared.domain.model

data class DeviceSetup(
    val isSetupNecessary: Boolean
)
