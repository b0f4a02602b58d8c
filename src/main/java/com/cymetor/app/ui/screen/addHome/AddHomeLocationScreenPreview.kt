/*
 * Shows AddHomeLocationScreen in the IDE preview with fixed labels, null in the three optional
 * text slots, an empty list, no-op callbacks and a mock network observer. As a result, no view
 * model or live network is needed.
 */
package com.cymetor.app.ui.screen.addHome

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.network.MockNetworkObserver

@Preview
@Composable
private fun AddHomeLocationScreenPreview() {
    AddHomeLocationScreen(
        "Home",
        "Location",
        "Save",
        false,
        false,
        false,
        false,
        null,
        null,
        null,
        listOf(),
        noOpValueFunction(),
        noOpValueFunction(),
        { _, _ -> }, // No-op
        true,
        noOpFunction(),
        noOpFunction(),
        MockNetworkObserver()
    )
}
