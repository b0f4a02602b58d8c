/*
 * Shows a bordered card with two editable rows, one for a home name and one for a location,
 * separated by a divider. The caller owns every value. Edits go back through onNameValueChange and
 * onLocationValueChange, and clearing a row sends an empty string through the same callback. The
 * location row's caption is chosen from three sources: a region violation name rendered as
 * markdown, an error message, or a default hint. Search suggestions are listed under the location
 * field, and picking one reports the pair to onSuggestion and then clears focus.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

import dev.jeziellago.compose.markdowntext.MarkdownText

/**
 * Stateless apart from two remembered focus flags: what the fields show comes only from the
 * parameters, so the caller must feed each callback's value back in for typing to appear. Both
 * rows get the same focusRequester and focusManager, and each row's spinner follows its own
 * loading flag.
 */
@Composable
fun HomeCard(
    homeName: String,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    onNameValueChange: (String) -> Unit,
    isNameLoading: Boolean,
    locationName: String,
    locationRegionViolationError: String?,
    locationRegionViolationName: String?,
    isLocationNotFound: Boolean,
    isLocationLoading: Boolean,
    onLocationValueChange: (String) -> Unit,
    suggestions: List<Pair<String, String>>,
    onSuggestion: (String, String) -> Unit,
    modifier: Modifier = Modifier,
    newHomeName: String? = null
) {
    var isHomeNameEditing by remember { mutableStateOf(false) }
    var isLocationEditing by remember { mutableStateOf(false) }

    Card(
        modifier = modifier.padding(vertical = Size.DOUBLE_SPACING),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.onSecondaryContainer),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        border = BorderStroke(
            width = Size.Card.BORDER_WIDTH,
            color = MaterialTheme.colorScheme.outline
        )
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name row shows newHomeName when it is non-null, otherwise homeName. For example,
            // newHomeName "Cabin" with homeName "Home" shows "Cabin", and null with "Home" shows
            // "Home". Pressing Done on the keyboard only clears focus and sends no extra value.
            EditableItem(
                R.drawable.ic_home_icon,
                newHomeName ?: homeName,
                hint = asString(R.string.editHomeTextFieldPlaceholder),
                focusRequester,
                focusManager,
                onClearInput = { onNameValueChange("") },
                onValueChange = { onNameValueChange(it) },
                onFocusChange = { isHomeNameEditing = it },
                isLoading = isNameLoading,
                trailingContent = {
                    ListItemSecondaryText(
                        asString(R.string.editHomeTextFieldCaption),
                        color = CymetorColors.OSLO_GREY
                    )
                },
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() })
            )

            Divider()

            // A location that cannot be found takes precedence over a region violation error
            val locationError = if (isLocationNotFound)
                asString(R.string.invalidLocationError)
            else
                locationRegionViolationError

            // The location row adds a suggestions slot below the field and has no keyboard Done
            // action of its own.
            EditableItem(
                R.drawable.ic_location,
                locationName,
                hint = asString(R.string.editLocationFieldPlaceholder),
                focusRequester,
                focusManager,
                onClearInput = { onLocationValueChange("") },
                onValueChange = { onLocationValueChange(it) },
                onFocusChange = { isLocationEditing = it },
                isLoading = isLocationLoading,
                trailingContent = {
                    locationRegionViolationName?.let {
                        // A non-null violation name replaces the caption entirely, even when the
                        // location is also not found. Because the let block returns Unit, which is
                        // non-null, the run branch below is reached only when the name is null.
                        MarkdownText(
                            it,
                            color = CymetorColors.APP_SELECTED,
                            style = TextStyle(
                                color = CymetorColors.PERSIAN_RED,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize
                            )
                        )
                    } ?: run {
                        // With no violation name, the caption is the computed error or the default
                        // hint. For example, isLocationNotFound true shows the invalid-location
                        // text, while false with a null region error falls back to the default
                        // caption.
                        val text = locationError ?: asString(R.string.editLocationTextFieldCaption)
                        // Red marks any error text and grey marks the default caption, so the
                        // colour follows the same null check as the text.
                        ListItemSecondaryText(
                            text,
                            color = if (locationError != null) CymetorColors.PERSIAN_RED else CymetorColors.OSLO_GREY
                        )
                    }
                },
                content = {
                    suggestions.forEach { result ->
                        LocationSearchSuggestion(
                            result.second,
                            Modifier
                                .fillMaxWidth()
                                .padding(Size.DOUBLE_SPACING),
                            {
                                // Each suggestion shows the pair's second element with this
                                // location icon. A click passes both elements to onSuggestion in
                                // their original order and then drops focus from the field.
                                Icon(
                                    painter = painterResource(R.drawable.ic_location),
                                    contentDescription = null
                                )
                            },
                            onClick = {
                                onSuggestion(result.first, result.second)
                                focusManager.clearFocus()
                            }
                        )
                    }
                }
            )
        }
    }
}
