/*
 * Draws a one-line editable field as a header row: a leading icon, a text field with a hint,
 * optional content under the field, and a clear button that becomes a spinner while loading.
 * Caller content follows below the header. The caller owns the text: it passes the value in and
 * gets edits back through onValueChange, and clear taps through onClearInput. Focus is driven by
 * the caller's FocusRequester, which is attached to the text field and requested when the header
 * is tapped. Every focus change is reported through onFocusChange, and focus is cleared when the
 * item leaves composition.
 */
package com.cymetor.app.ui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size.DOUBLE_SPACING
import com.cymetor.app.ui.res.Size.HALF_SPACING
import com.cymetor.app.ui.res.Size.SMALL_SEARCH_PROGRESS_INDICATOR
import com.cymetor.app.ui.res.Size.SPACING
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

@Composable
fun EditableItem(@DrawableRes iconRes: Int,
                 text: String,
                 hint: String,
                 focusRequester: FocusRequester,
                 focusManager: FocusManager,
                 onClearInput: () -> Unit,
                 onValueChange: (String) -> Unit,
                 onFocusChange: (isFocused: Boolean) -> Unit,
                 modifier: Modifier = Modifier,
                 isLoading: Boolean = false,
                 trailingContent: @Composable (() -> Unit)? = null,
                 keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
                 keyboardActions: KeyboardActions = KeyboardActions.Default,
                 content: @Composable ColumnScope.() -> Unit = {}) {

    // Keyed on focusManager, so onDispose runs when the item leaves composition and also when a
    // different manager is passed in. Either way focus is cleared, so no focus is left behind in a
    // field that is no longer shown.
    DisposableEffect(focusManager) {
        onDispose {
            focusManager.clearFocus()
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,

    ) {

        // header
        Row(
            modifier = Modifier
                .padding(
                    start = DOUBLE_SPACING,
                    top = SPACING,
                    end = DOUBLE_SPACING,
                    bottom = SPACING
                )
                .clickable {
                    // A tap anywhere in the padded header moves focus to the text field. This only
                    // works because the same focusRequester is attached to the BasicTextField
                    // through its modifier below.
                    focusRequester.requestFocus()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {

            // icon
            Image(
                imageVector = ImageVector.vectorResource(id = iconRes),
                contentDescription = null,
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint)
            )

            // hint & search text
            Column(
                modifier = Modifier
                    .weight(0.6f)
                    .padding(start = DOUBLE_SPACING)
            ) {
                // The field is controlled: value is always the caller's text, and each edit is
                // only forwarded. If the caller does not store the new string and recompose, the
                // shown text stays the same.
                BasicTextField(
                    value = text,
                    onValueChange = {
                        onValueChange(it)
                    },
                    modifier = Modifier
                        .onFocusChanged { state ->
                            onFocusChange(state.hasFocus)
                        }
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    readOnly = false,
                    textStyle = MaterialTheme.typography.titleLarge.copy(
                        color = when (LocalTheme.current) {
                            // The colours come from LocalTheme, not the Material colour scheme.
                            // The when must name every Theme value because it is used as an
                            // expression, so adding a theme means updating both this block and the
                            // cursor colour.
                            Theme.LIGHT -> Color.Black
                            Theme.DARK -> Color.White
                        }),
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = true,
                    cursorBrush = SolidColor(when (LocalTheme.current) {
                        Theme.LIGHT -> Color.Black
                        Theme.DARK -> Color.White
                    }),
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = HALF_SPACING)
                                .background(
                                    color = Color.Transparent
                                )
                                .border(
                                    border = BorderStroke(
                                        width = 0.dp,
                                        color = Color.Transparent
                                    )
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The hint is drawn in the same top-start Box, under innerTextField,
                            // so it sits where typed text would start. With text "" the hint
                            // shows, and once text is "a" it is gone.
                            if (text.isEmpty()) {
                                Text(
                                    text = hint,
                                    style = TextStyle(
                                        color = CymetorColors.OSLO_GREY
                                    )
                                )
                            }
                            innerTextField()
                        }
                    }
                )
                // trailingContent goes in the weighted column below the text field, not at the end
                // of the row.
                trailingContent?.invoke()
            }

            // clear button & loader
            if (isLoading) {
                // While loading, the clear icon is removed rather than hidden, so onClearInput
                // cannot fire during a load.
                CircularProgressIndicator(
                    modifier = Modifier.size(SMALL_SEARCH_PROGRESS_INDICATOR),
                    color = CymetorColors.ATMOSPHERE
                )
            } else {
                // When text is empty the clear icon stays in the layout with a transparent tint.
                // This keeps the row width steady as text appears and disappears.
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_clear_search),
                    contentDescription = null,
                    modifier = Modifier.noRippleClickable {
                        // The guard matches the tint. With text "" the tap does nothing. With text
                        // "ab" the icon is grey and onClearInput runs, and the caller must then
                        // reset the text itself.
                        if (text.isNotEmpty()) {
                            onClearInput()
                        }
                    },
                    colorFilter = ColorFilter.tint(
                        if (text.isEmpty()) {
                            Color.Transparent
                        } else {
                            CymetorColors.OSLO_GREY
                        }
                    )
                )
            }
        } // header

        // Runs in the outer Column's scope, below the header, so callers can stack extra rows such
        // as results under the field.
        content()
    }
}
