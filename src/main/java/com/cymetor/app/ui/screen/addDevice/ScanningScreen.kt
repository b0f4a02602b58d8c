/*
 * Shows a centred waiting view: a scanning image, a spinning progress indicator, then a title and
 * an optional subtitle stacked in one column. Callers pass string resource ids rather than text,
 * and the subtitle is drawn only when its id is given.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

/**
 * titleId is required, while subtitleId defaults to null, which leaves out the subtitle text.
 */
@Composable
fun ScanningScreen(@StringRes titleId: Int, modifier: Modifier = Modifier, @StringRes subtitleId: Int? = null) {
    // The column fills the space the caller's modifier allows and centres its children both ways,
    // so the whole group sits in the middle.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(imageVector = ImageVector.vectorResource(R.drawable.scanning),
            contentDescription = null,
            modifier = Modifier.padding(end = Size.HALF_SPACING)
        )
        CircularProgressIndicator()
        Spacer(modifier = Modifier.height(Size.ScanningDevices.SPACING_ABOVE_TEXT))
        Text(text = titleId.asString(),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center
        )
        // This spacer is added even when there is no subtitle, so the gap below the title stays
        // the same.
        Spacer(modifier = Modifier.height(Size.ScanningDevices.SPACING_BELOW_TITLE_TEXT))
        // run makes subtitleId the receiver, so asString() below is called on the id, and a null
        // id skips the block.
        subtitleId?.run {
            Text(text = asString(),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSecondary,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Preview
@Composable
private fun ScanningScreenPreview() {
    // Both ids are set here, so the preview shows the subtitle as well.
    ScanningScreen(R.string.addDeviceScanningTitle, subtitleId = R.string.addDeviceScanningSubtitle)
}
