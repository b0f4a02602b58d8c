package com.cymetor.app.ui.screen.insights

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction

// Preview content for the radon card's error state.
internal val radonCardErrorPreview: @Composable () -> Unit = {
    RadonCard(
        title = "Something went wrong",
        description = "We've encountered an error. Check your internet connection and try again",
        value = null,
        buttonTitle = "Try again",
        isLoading = false,
        onButtonClicked = noOpFunction(),
        locationName = "Home",
        deviceName = "View plus",
    )
}
