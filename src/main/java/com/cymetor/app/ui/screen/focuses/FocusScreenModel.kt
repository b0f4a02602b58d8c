package com.cymetor.app.ui.screen.focuses

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Pairs a focus title string resource with its icon drawable resource.
 */
internal data class FocusScreenModel(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
)
