/*
 * Shows a screen where the user types a Wi-Fi network name, prefilled from deviceSsid when one is
 * given, and passes that name to onNextClicked. The text sits in remembered state inside the outer
 * column. The text field writes that state, and the Next button reads it and is enabled only while
 * it is non-empty. A tap on the screen clears keyboard focus, and onScreenTrack is handed to
 * OnResume.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TextFieldCard
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OnResume

@Composable
fun EnterWifiSsid(
        deviceSsid: String?,
        onScreenTrack: () -> Unit,
        onNextClicked: (ssid: String) -> Unit,
        modifier: Modifier = Modifier
) {
    OnResume(onScreenTrack)

    val focusManager = LocalFocusManager.current

    // The pointerInput key is Unit, so the tap detector is set up once and keeps the focusManager
    // it first captured.
    Column(
            modifier =
                    modifier.fillMaxSize()
                            .padding(vertical = Size.DOUBLE_SPACING)
                            .pointerInput(Unit) { detectTapGestures { focusManager.clearFocus() } },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // remember has no key, so deviceSsid is read only on first composition. A later change to
        // it does not reset what the user typed. A null deviceSsid becomes "", which leaves Next
        // disabled until text is entered.
        var ssid by remember { mutableStateOf(deviceSsid ?: "") }

        // weight(1f) gives this column all leftover height, which pushes the button box to the
        // bottom of the screen.
        Column(modifier = Modifier.weight(1f)) {
            // The change lambda is remembered, so the field gets the same instance on every
            // recomposition. Each edit writes ssid, and that recomposes both the field and the
            // button's enabled flag.
            TextFieldCard(
                    ssid,
                    asString(R.string.addDeviceWifiSetupAddSsidLabel),
                    onValueChange = remember { { newWifiSsid -> ssid = newWifiSsid } },
                    singleLine = true,
                    trailingIcon = {
                        Icon(painter = painterResource(R.drawable.ic_wifi), contentDescription = null)
                    }
            )
            Text(
                    text = asString(R.string.addDeviceWifiSetupAddSsidCaption),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontWeight = FontWeight.Normal,
                    modifier =
                            Modifier.align(Alignment.Start)
                                    .padding(
                                            start = Size.EnterWifiPassword.START_PADDING,
                                            end = Size.DOUBLE_SPACING,
                                            top = Size.DOUBLE_SPACING
                                    )
            )
        }

        Box(modifier = Modifier.fillMaxWidth().padding(bottom = Size.SPACING), Alignment.Center) {
            // The click lambda is rebuilt only when onNextClicked changes. It still sends the
            // latest text because it reads ssid through its state delegate at click time.
            SimpleRoundedButton(
                    asString(R.string.nextButtonTitle),
                    onClick = remember(onNextClicked) { { onNextClicked(ssid) } },
                    backgroundColor = CymetorColors.SHARK,
                    contentColor = CymetorColors.SUNLIGHT,
                    enabled = ssid.isNotEmpty()
            )
        }
    }
}

@Preview
@Composable
private fun AddWifiSsidPreview() {
    // An empty deviceSsid previews the screen with Next disabled.
    CymetorTheme { EnterWifiSsid(deviceSsid = "", onScreenTrack = {}, onNextClicked = {}) }
}
