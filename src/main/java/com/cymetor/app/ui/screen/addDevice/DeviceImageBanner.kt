/*
 * Shows a device image centred across the full available width. The DeviceType overload maps the
 * type to a drawable and a fallback label, then passes both to the resource-id overload. That
 * overload paints the image with Fit scaling and uses the label as its content description.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark

import com.cymetor.app.convert.asDrawableResource
import com.cymetor.app.convert.asLabel
import com.cymetor.shared.domain.model.DeviceType

/**
 * A caller-supplied label wins; the type's own label is used only when label is null.
 */
@Composable
fun DeviceImageBanner(
    deviceType: DeviceType,
    modifier: Modifier = Modifier,
    label: String? = null
) = DeviceImageBanner(deviceType.asDrawableResource(), modifier, label ?: deviceType.asLabel())

@Composable
fun DeviceImageBanner(
    drawableRes: Int,
    modifier: Modifier = Modifier,
    label: String? = null
) = Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
    // With a null label, the image gets no content description.
    Image(
        painterResource(drawableRes),
        contentScale = ContentScale.Fit,
        contentDescription = label,
    )
}

@Composable
@Preview
@PreviewLightDark
fun DeviceImageBannerPreview() {
    DeviceImageBanner(deviceType = DeviceType.VIEW_PLUS)
}
