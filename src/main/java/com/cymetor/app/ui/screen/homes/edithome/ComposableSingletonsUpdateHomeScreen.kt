package com.cymetor.app.ui.screen.homes.edithome

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextDecoration
import com.cymetor.app.R
import com.cymetor.app.ui.res.asString

/**
 * Content of the delete home text button: underlined title in the error color.
 */
internal val DeleteHomeButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = asString(R.string.deleteHomeTitle),
        color = MaterialTheme.colorScheme.error,
        textDecoration = TextDecoration.Underline,
        style = MaterialTheme.typography.headlineSmall,
    )
}

/**
 * Preview content of the update home screen with a wrong region error shown.
 */
internal val UpdateHomeScreenPreviewContent: @Composable () -> Unit = {
    UpdateHomeScreen(
        "My Home",
        "My Home",
        "Warsaw, Poland",
        "Save",
        true,
        false,
        false,
        false,
        false,
        false,
        false,
        null,
        null,
        asString(R.string.setHomeLocationWrongRegionError, "Nepal"),
        emptyList<Pair<String, String>>(),
        { },
        { },
        { _, _ -> },
        true,
        { },
        { },
        { },
    )
}
