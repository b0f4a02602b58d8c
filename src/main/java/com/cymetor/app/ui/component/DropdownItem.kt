/*
 * Pairs a text label and icon resource with a callback to run.
 */
package com.cymetor.app.ui.component

data class DropdownItem(
    val text: String,
    val iconResId: Int,
    val iconDescription: String?,
    val action: () -> Unit
)
