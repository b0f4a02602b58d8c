/*
 * Shows AddHomeLocationScreen in the IDE preview with its error text filled in. It uses two string
 * resources turned into text by asString, one of them formatted with a region name, plus no-op
 * callbacks and a mock network observer.
 */
package com.cymetor.app.ui.screen.addHome

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.network.MockNetworkObserver

@Preview
@Composable
private fun AddHomeLocationScreenErrorPreview() {
    // The arguments are positional, so they must follow AddHomeLocationScreen's parameter order.
    // The two resource strings sit where the plain preview passes null.
    AddHomeLocationScreen(
        "Home",
        "Location",
        "Save",
        false,
        false,
        false,
        false,
        R.string.addHomeTextFieldErrorCaption.asString(),
        null,
        R.string.setHomeLocationWrongRegionError.asString("Nepal"),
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
