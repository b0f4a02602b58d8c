/*
 * Builds the Compose screen where the user types a Wi-Fi password for one network and submits it.
 * EnterWifiPassword holds the typed text in local state. It feeds that text to TextFieldCard and,
 * at click time, to the save callback through WifiSavingButton. The network name, the
 * wrong-password flag and the loading flag all come from the passed
 * WifiSetupScreenState.EnterWifiPassword. While wrongPassword is set, the description text and a
 * banner switch to a theme-dependent warning color, and WifiSavingButton turns ConnectButton red
 * with a short sideways shake.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.component.TextFieldCard
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.buttonText
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.compose.OnResume

import kotlinx.coroutines.delay

@Composable
fun EnterWifiPassword(
    state: WifiSetupScreenState.EnterWifiPassword,
    onFindWifisClicked: () -> Unit,
    onScreenTrack: () -> Unit,
    onWifiPasswordSaveClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // onScreenTrack is not called in the body; it is handed to OnResume, which decides when it
    // runs.
    OnResume(onScreenTrack)

    // The focus manager is read here because CompositionLocals can't be read inside the
    // non-composable pointerInput block. Tapping any empty part of the screen then clears focus
    // from the password field.
    val focusManager = LocalFocusManager.current
    Column(
        modifier
            .fillMaxSize()
            .padding(vertical = 28.dp)
            .pointerInput(Unit) {
                detectTapGestures(onTap = { focusManager.clearFocus() })
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The typed password lives at this level, above both the field and WifiSavingButton, so
        // the button's enabled check and the save callback see the same text. remember keeps it
        // across recompositions.
        val mutableState = remember { mutableStateOf("") }

        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = Size.SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Starts masked (false); only the PasswordTrailingIcon callback changes it.
            val isPasswordVisible = remember {
                mutableStateOf(false)
            }

            // isError comes straight from state, so the field's error look follows the same
            // wrongPassword flag as the banner and the button.
            TextFieldCard(
                value = mutableState.value,
                placeholder = asString(R.string.enterWiFiPasswordPlaceholder),
                onValueChange = {
                    mutableState.value = it
                },
                visualTransformation = if (isPasswordVisible.value) {
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
                isError = state.wrongPassword,
                keyboardType = KeyboardType.Password,
                requireFocus = true,
                trailingIcon = {
                    PasswordTrailingIcon(
                        isPasswordVisible.value
                    ) { isPasswordVisible.value = it }
                },
            )
            // this@Column passes the inner ColumnScope so WifiDescriptionText, which is not a
            // ColumnScope extension, can still call align on its modifier.
            WifiDescriptionText(this@Column, state.wifiSsid, state.wrongPassword)
        }

        // The banner is composed only while wrongPassword is true. It sits between the weight(1f)
        // column and the buttons, so the weighted column gives up the space rather than the
        // buttons.
        if (state.wrongPassword) {
            Row(
                Modifier
                    .padding(horizontal = 28.dp)
                    .padding(bottom = 23.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        when (LocalTheme.current) {
                            Theme.LIGHT -> CymetorColors.CHABLIS
                            Theme.DARK -> CymetorColors.EARTHBOUND
                        }
                    )
                    .padding(
                        horizontal = 15.dp,
                        vertical = 14.dp,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Same light/dark pair that WifiDescriptionText uses for its error color, applied
                // to both the icon tint and the message so they match.
                val color = when (LocalTheme.current) {
                    Theme.LIGHT -> CymetorColors.BURGUNDY
                    Theme.DARK -> CymetorColors.CORAL
                }
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_warning),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.CenterVertically),
                    colorFilter = ColorFilter.tint(color = color)
                )

                Text(
                    modifier = Modifier.padding(
                        start = 12.dp,
                    ),
                    text = asString(R.string.enterWiFiPasswordIncorrect),
                    color = color,
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }

        // The save lambda reads mutableState.value when clicked, not when composed, so it sends
        // the latest typed text. onFindWifisClicked is passed positionally as the last parameter.
        WifiSavingButton(
            password = mutableState.value,
            loading = state.isLoading,
            wrongPassword = state.wrongPassword,
            onWifiPasswordSaveClicked = { onWifiPasswordSaveClicked(mutableState.value) },
            onFindWifisClicked
        )
    }
}

/**
 * Renders the eye toggle for the password field without holding state: a tap reports the negated
 * current value, so the caller owns visibility. The drawable shows the current state (open eye
 * while visible), while the content description names what a tap does; for example,
 * passwordVisible = true picks the hide label.
 */
@Composable
fun PasswordTrailingIcon(
    passwordVisible: Boolean,
    onPasswordVisibilityChanged: (Boolean) -> Unit
) {
    IconButton(
        modifier = Modifier
            .padding(
                end = Size.SPACING
            ),
        onClick = {
            onPasswordVisibilityChanged(!passwordVisible)
        },
    ) {
        Image(
            imageVector = ImageVector.vectorResource(
                if (passwordVisible) {
                    R.drawable.ic_open_eye
                } else {
                    R.drawable.ic_closed_eye
                }
            ),
            contentDescription = asString(
                if (passwordVisible) {
                    R.string.accessibilityHidePasswordLabel
                } else {
                    R.string.accessibilityShowPasswordLabel
                }
            ),
            alignment = Alignment.Center,
        )
    }
}

/**
 * Shows the localized prompt, one space, then the network name in medium weight; an empty
 * wifiName, as in the preview, leaves the prompt and the trailing space. The scope parameter lets
 * it align itself inside the caller's Column. The color is the theme warning color while
 * wrongPassword is true, otherwise onSecondary.
 */
@Composable
private fun WifiDescriptionText(
    scope: ColumnScope,
    wifiName: String,
    wrongPassword: Boolean
) {
    Text(
        modifier = with(scope) {
            Modifier
                .align(Alignment.Start)
                .padding(top = Size.DOUBLE_SPACING)
                .padding(
                    horizontal = Size.DOUBLE_SPACING + Size.HALF_SPACING
                )
        },
        text = buildAnnotatedString {

            append(asString(R.string.enterWiFiPassword) + " ")

            withStyle(
                SpanStyle(fontWeight = FontWeight.Medium)
            ) {
                append(wifiName)
            }
        },
        color = if (wrongPassword) {
            when (LocalTheme.current) {
                Theme.LIGHT -> CymetorColors.BURGUNDY
                Theme.DARK -> CymetorColors.CORAL
            }
        } else {
            MaterialTheme.colorScheme.onSecondary
        },
        fontWeight = FontWeight.Normal,
        style = MaterialTheme.typography.titleSmall,
    )
}

/**
 * Holds the connect button and the underlined find-networks link. isError is a local, short-lived
 * copy of the wrong-password signal, so ConnectButton's red state ends while wrongPassword may
 * stay true. The button is disabled while password is empty, and ConnectButton also disables it
 * while loading.
 */
@Composable
fun WifiSavingButton(
    password: String,
    loading: Boolean,
    wrongPassword: Boolean,
    onWifiPasswordSaveClicked: () -> Unit,
    onFindWifisClicked: () -> Unit,
) {
    val isError = remember { mutableStateOf(false) }
    // Shows the error state on the connect button for one second after a wrong password.
    LaunchedEffect(key1 = wrongPassword) {
        // The effect restarts only when wrongPassword changes value. A false value does nothing,
        // and a second wrong result that leaves the flag true does not replay the error flash.
        if (wrongPassword) {
            isError.value = true
            delay(1_000)
            isError.value = false
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Size.SPACING),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // textColor SHARK shows only while enabled; once password is empty, ConnectButton swaps in
        // a faded onPrimary.
        ConnectButton(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .height(54.dp)
                .padding(bottom = Size.SPACING),
            text = asString(R.string.connectButtonTitle),
            isError = isError.value,
            onClick = onWifiPasswordSaveClicked,
            textColor = CymetorColors.SHARK,
            enabled = password.isNotEmpty(),
            loading = loading,
        )

        // sizeIn gives the link a minimum width of Size.FindWifi.BUTTON_SIZE, so its tap area
        // doesn't shrink to the text.
        TextButton(
            modifier = Modifier
                .sizeIn(minWidth = Size.FindWifi.BUTTON_SIZE)
                .align(Alignment.CenterHorizontally),
            onClick = onFindWifisClicked,
        ) {
            Text(
                text = asString(R.string.findWifisButton),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.buttonText,
                textDecoration = TextDecoration.Underline,
            )
        }
    }
}

/**
 * A pill-shaped button whose content is chosen in this order: an error icon when isError, else a
 * spinner when loading, else the text. It is disabled when enabled is false or loading is true.
 * While disabled the container uses the theme grey, so PERSIAN_RED and SUNLIGHT appear only on an
 * enabled button.
 */
@Composable
fun ConnectButton(
    text: String,
    isError: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color = MaterialTheme.colorScheme.onPrimary,
    border: BorderStroke? = BorderStroke(width = 0.dp, color = Color.Transparent),
    contentVerticalSpace: Dp = 0.dp,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // Drives the shake. The target is 0 in error and 20 otherwise, so turning isError on animates
    // from 20. With three reversing 100 ms runs it goes 20→0→20→0 over about 300 ms, ending on the
    // target. The value is used as raw pixels in offset, not dp. If the first composition already
    // has isError true, the value starts at 0 and no shake plays.
    val offsetX by animateFloatAsState(
        targetValue = if (isError) 0f else 20f,
        animationSpec = repeatable(
            animation = tween(100),
            repeatMode = RepeatMode.Reverse,
            iterations = 3,
        ),
        label = "FloatAnimation"
    )
    // One color serves both enabled and disabled content. It fades to onPrimary at 38% alpha only
    // when enabled is false, so a button disabled just by loading keeps textColor.
    val color = if (enabled) {
        textColor
    } else {
        MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.38f)
    }

    // RoundedCornerShape(50) means 50 percent corners, a full pill at any height. The Button's
    // enabled combines the caller's flag with not loading.
    Button(
        modifier = modifier.offset {
            // The offset applies only while isError. When the flag drops, the animation heads back
            // to 20, but that travel is never shown.
            IntOffset(if (isError) offsetX.toInt() else 0, 0)
        },
        onClick = onClick,
        enabled = enabled.and(loading.not()),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isError) CymetorColors.PERSIAN_RED else CymetorColors.SUNLIGHT,
            contentColor = color,
            disabledContainerColor = when (LocalTheme.current) {
                Theme.LIGHT -> CymetorColors.GREY_MERCURY
                Theme.DARK -> CymetorColors.STRONGHOLD
            },
            disabledContentColor = color,
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = Size.SimpleRoundedButton.ELEVATION
        ),
        border = border,
    ) {
        // Error wins over loading: while isError is true the exclamation icon replaces the
        // spinner.
        if (isError) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_exclamation_mark),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onError)
            )
        } else {
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .size(Size.TRIPLE_SPACING),
                    color = MaterialTheme.colorScheme.onPrimary
                )
            } else {
                Text(
                    modifier = Modifier.padding(
                        horizontal = Size.DOUBLE_SPACING,
                        vertical = contentVerticalSpace,
                    ),
                    text = text,
                    color = color,
                    style = MaterialTheme.typography.buttonText,
                )
            }
        }
    }
}

/**
 * The preview passes an empty SSID and leaves every other constructor parameter of the state at
 * its default; all callbacks do nothing.
 */
@Preview
@Composable
fun EnterWifiPasswordPreview() {
    CymetorTheme {
        EnterWifiPassword(
            state = WifiSetupScreenState.EnterWifiPassword(wifiSsid = ""),
            onWifiPasswordSaveClicked = {},
            onFindWifisClicked = {},
            onScreenTrack = {},
        )
    }
}
