/*
 * Shows the security-code step of adding a device: a focused single-line field, a learn-more link
 * and a Next button at the bottom. The typed text lives in local state seeded from the screen
 * state. Next hands it to onCheckCodeEntered, and the state that comes back decides whether the
 * error caption shows.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TextFieldCard
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OnResume

/**
 * Asks for the security code of the device. A state that already carries a checkCode comes back
 * after that code was refused, so the caption then tells the code is wrong.
 */
@Composable
fun SecurityCheck(
    state: AddDeviceScreenState.SecurityCheck,
    onScreenView: () -> Unit,
    onCheckCodeEntered: (String) -> Unit,
    onSecurityInfoClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OnResume(onScreenView)
    val focusManager = LocalFocusManager.current
    // Keyed on state, so each new state object resets the field to its checkCode, e.g. a refused
    // "1234" reappears as "1234"; typing never changes state, so the typed text is kept.
    var checkCode by remember(state) { mutableStateOf(state.checkCode.orEmpty()) }
    // Taken from state rather than the typed text, so the error caption stays while the user
    // edits, until a new state arrives.
    val isError = state.checkCode != null

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(vertical = Size.DOUBLE_SPACING),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) takes the height left over, which pushes the Next button to the bottom.
        Column(modifier = Modifier.weight(1f).padding(top = Size.SPACING)) {
            TextFieldCard(
                value = checkCode,
                placeholder = asString(resId = R.string.addDeviceSecurityCodePlaceholder),
                onValueChange = { checkCode = it },
                labelText = state.deviceName,
                caption = asString(
                    resId = if (isError) R.string.addDeviceSecurityCodeWrongIDCaption else R.string.addDeviceSecurityCodeCaption
                ),
                isError = isError,
                singleLine = true,
                requireFocus = true,
            )
            TextButton(
                onClick = onSecurityInfoClicked,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                Text(text = asString(resId = R.string.learnMore))
            }
        }
        // Enabled only once the field is non-empty, and nothing is trimmed, so spaces count. Focus
        // is cleared after the callback, so the field stops holding focus once the code is sent.
        SimpleRoundedButton(
            text = asString(resId = R.string.nextButtonTitle),
            onClick = {
                onCheckCodeEntered(checkCode)
                focusManager.clearFocus()
            },
            backgroundColor = CymetorColors.SUNLIGHT,
            contentColor = CymetorColors.SHARK,
            enabled = checkCode.isNotEmpty()
        )
    }
}
