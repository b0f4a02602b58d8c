/*
 * Shows a screen where the user edits the name of a selected device before saving it.
 * EditSelectedDevice holds the editable name as Compose state, starting from initialDeviceName. It
 * passes the name down to the stateless EditCardContents and gets each edit back through a
 * callback. The device type comes from the serial number and is used only to pick the icon beside
 * the text field. The save button at the bottom hands the current name to onSaveDeviceClicked and
 * is enabled only when the name passes the length check.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.cymetor.app.R
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TextFieldCard
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.shared.domain.model.DeviceType

/**
 * Upper bound for the save check, which requires the name to be strictly shorter than this: 1 to
 * 254 characters enable saving, while 255 or more do not.
 */
private const val NAME_MAX_CHARACTER_LENGTH = 255

@Composable
fun EditSelectedDevice(
    initialDeviceName: String,
    serialNumber: String,
    onScreenView: () -> Unit,
    onSaveDeviceClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    OnResume(onScreenView)
    val focusManager = LocalFocusManager.current
    val deviceType = DeviceType.fromSerialNumber(serialNumber)
    // remember has no key, so typed edits survive recomposition, but a different initialDeviceName
    // passed in later does not replace the value already held.
    var deviceName by remember { mutableStateOf(initialDeviceName) }

    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 0.dp, vertical = Size.DOUBLE_SPACING)
            .background(Color.Transparent)
            // Tapping anywhere on the screen dismisses the keyboard
            .pointerInput(Unit) { detectTapGestures { focusManager.clearFocus() } },
    ) {
        // The card is linked to the parent's top and the button to the parent's bottom, so the
        // button sits at the bottom edge whatever the card's height.
        val (card, button) = createRefs()

        Column(
            modifier = Modifier.constrainAs(card) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        ) {
            EditCardContents(
                deviceName = deviceName,
                onDeviceNameChange = { newName -> deviceName = newName },
                deviceType = deviceType
            )
        }

        Box(
            Modifier
                .fillMaxWidth()
                .padding(bottom = Size.SPACING)
                .constrainAs(button) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            contentAlignment = Alignment.Center
        ) {
            // Recomputed from the current name on each recomposition. An empty name gives false,
            // "Kitchen" (7 characters) gives true, and a 255-character name gives false. The same
            // flag also switches the button's content color.
            val buttonEnabled = deviceName.isNotEmpty() && deviceName.length < NAME_MAX_CHARACTER_LENGTH
            // On click the current name is passed to the caller first, and then focus is cleared
            // so the keyboard closes.
            SimpleRoundedButton(
                text = asString(resId = R.string.saveButtonTitle),
                onClick = {
                    onSaveDeviceClicked(deviceName)
                    focusManager.clearFocus()
                },
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = if (buttonEnabled) CymetorColors.SHARK else MaterialTheme.colorScheme.surfaceTint,
                enabled = buttonEnabled
            )
        }
    }
}

/**
 * Declared on ColumnScope so its inner Column can use weight(1f). It keeps no state: it only shows
 * the name it is given and reports edits upward.
 */
@Composable
private fun ColumnScope.EditCardContents(
    deviceName: String,
    onDeviceNameChange: (String) -> Unit,
    deviceType: DeviceType
) {
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .padding(top = Size.SPACING)
    ) {
        // The field does not limit input length. Each keystroke goes to onDeviceNameChange, which
        // updates the parent's state and so re-evaluates whether the save button is enabled.
        TextFieldCard(
            value = deviceName,
            placeholder = asString(resId = R.string.deviceNamePlaceholder),
            onValueChange = onDeviceNameChange,
            singleLine = true,
            leadingIcon = {
                Image(
                    imageVector = ImageVector.vectorResource(deviceType.asAddDeviceIcon()),
                    contentDescription = null,
                    modifier = Modifier.padding(start = Size.DOUBLE_SPACING, end = Size.HALF_SPACING),
                    colorFilter = ColorFilter.tint(CymetorColors.SILVER)
                )
            }
        )
        Text(
            text = asString(resId = R.string.addDeviceEditSelectedDeviceCaption),
            color = MaterialTheme.colorScheme.onSecondary,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(
                start = Size.EditSelectedDevice.EDIT_INFO_TEXT_START_PADDING,
                end = Size.DOUBLE_SPACING,
                top = Size.TRIPLE_SPACING
            )
        )
    }
}

@Preview
@Composable
private fun EditSelectedDevicePreview() {
    // Renders the screen with sample values and callbacks that do nothing.
    CymetorTheme {
        EditSelectedDevice("This is my Device", "123456", {}, {}, Modifier.padding(24.dp))
    }
}
