package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Actions slot of TitleAppBarNew: the start action followed by the end action.
internal fun titleAppBarNewActions(
    startAction: TitleAppBarAction,
    colors: TopAppBarColors?,
    defaultColor: Color,
    endAction: TitleAppBarAction,
): @Composable RowScope.() -> Unit = {
    compose(startAction, colors?.actionIconContentColor ?: defaultColor)
    compose(endAction, colors?.actionIconContentColor ?: defaultColor)
}
