/*
 * Pairs a focus with a flag saying whether it may be selected.
 */
package com.cymetor.shared.domain.model

data class DeviceFocus(
    val focus: Focus,
    val availableToSelect: Boolean
)
