/*
 * Pairs a button's string resource label with its click callback.
 */
package com.cymetor.app.ui.state

import androidx.annotation.StringRes

data class ButtonState(
    @StringRes
    val text: Int,
    val onClick: () -> Unit
)
