/*
 * Shows a form where the user types a home name and submits it, with the display driven by an
 * AsyncOperationState. AddHome keeps the typed name in local Compose state and passes it to both
 * the text field and AddHomeButton. The state value picks the text field's caption and error flag,
 * shows a spinner while in progress, and sets the button's label and whether it is enabled. A null
 * state is handled like an idle form: normal caption, no spinner, default label.
 */
package com.cymetor.app.ui.screen.addHome

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TextFieldCard
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.ui.screen.home.isValidHomeName

@Composable
fun AddHome(state: AsyncOperationState<String>?, onSaveClicked: (String) -> Unit) {
    // The focus manager is read here so the tap handler below can clear focus from the text field.
    val manager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = Size.DOUBLE_SPACING)
            .pointerInput(Unit) {
                // A tap on the screen's column clears focus, so the field stops being focused when
                // the user taps the surrounding area.
                detectTapGestures(
                    onTap = {
                        manager.clearFocus()
                    },
                )
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The name starts empty and is kept with remember, so it survives recomposition but not a
        // configuration change.
        val homeName = remember { mutableStateOf("") }
        // weight(1f) gives this inner column all leftover height, which pushes AddHomeButton to
        // the bottom of the screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only Error counts as an error; InProgress, Success and null all keep the normal
            // caption.
            val isError = state is AsyncOperationState.Error
            TextFieldCard(
                value = homeName.value,
                onValueChange = { homeName.value = it },
                placeholder = R.string.addHomeTextFieldPlaceholder.asString(),
                caption = if (isError) R.string.addHomeTextFieldErrorCaption.asString() else R.string.addHomeTextFieldCaption.asString(),
                isError = isError,
                requireFocus = true,
                leadingIcon = {},
                trailingIcon = {
                    if (state is AsyncOperationState.InProgress) {
                        // The spinner appears only while the operation is InProgress and
                        // disappears in every other state.
                        CircularProgressIndicator(
                            modifier = Modifier.size(Size.SMALL_SEARCH_PROGRESS_INDICATOR),
                            color = CymetorColors.ATMOSPHERE,
                        )
                    }
                },
            )
            AddHomeInfoText()
        }

        // The MutableState itself is passed, not its value, so the button reads the current name
        // both when it recomposes and when it is clicked.
        AddHomeButton(state, homeName, onSaveClicked)

    }
}

@Composable
private fun ColumnScope.AddHomeInfoText() {
    Text(
        text = R.string.addHomeTitle.asString(),
        modifier = Modifier
            .align(Alignment.Start)
            .padding(
                start = Size.EnterWifiPassword.START_PADDING,
                top = Size.DOUBLE_SPACING,
                end = Size.DOUBLE_SPACING,
            ),
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.onSecondary,
        fontStyle = FontStyle.Italic,
        fontWeight = FontWeight.Normal,
    )
}

/**
 * The button label changes to the try-again text after an Error. The button is enabled only when
 * isValidHomeName accepts the name and no operation is InProgress, so a second save cannot start
 * from here while one is running.
 */
@Composable
private fun AddHomeButton(
    state: AsyncOperationState<String>?,
    homeName: MutableState<String>,
    onSaveClicked: (String) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Size.SPACING),
        contentAlignment = Alignment.Center,
    ) {
        SimpleRoundedButton(
            text = if (state is AsyncOperationState.Error) R.string.tryAgainButtonTitle.asString() else R.string.addHomeButtonTitle.asString(),
            backgroundColor = CymetorColors.SUNLIGHT,
            contentColor = CymetorColors.SHARK,
            onClick = { onSaveClicked(homeName.value) },
            enabled = isValidHomeName(homeName.value) && state !is AsyncOperationState.InProgress,
        )
    }
}

/**
 * The preview uses a Success state, which shows the normal caption, no spinner and the default
 * button label.
 */
@Preview
@Composable
private fun AddHomePreview() {
    AddHome(
        state = AsyncOperationState.Success("Basement"),
        onSaveClicked = noOpValueFunction()
    )
}
