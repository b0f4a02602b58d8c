/*
 * Pairs a snackbar host with optional, mutable styling, leading, action and click settings that
 * stay null until set.
 */
package com.cymetor.app.ui.component

import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.graphics.Color

data class SnackbarDataState(
    val hostState: SnackbarHostState,
    var subHeading: String? = null,
    var subHeadlineColor: Color? = null,
    var leading: Leading? = null,
    var action: Action? = null,
    var onClick: (() -> Unit)? = null,
)
