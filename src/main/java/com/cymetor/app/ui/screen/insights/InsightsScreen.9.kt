package com.cymetor.app.ui.screen.insights

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import com.cymetor.app.R
import com.cymetor.app.ui.component.noRippleClickable
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.ui.screen.insights.SearchState

/**
 * Text field for searching a location, with a current-location icon
 * and a clear button shown while the field is focused and not empty.
 */

@Composable
fun LocationSearchBar(
    query: String,
    onQueryChanged: (String) -> Unit,
    searchState: SearchState,
    onValueChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onSelectCurrentLocation: () -> Unit,
    onClearFocus: () -> Unit,
    isPresentedCurrentLocation: Boolean,
    currentLocationName: String?,
    modifier: Modifier = Modifier,
) {
    // This is kept across recompositions only, so it starts hidden whenever the bar re-enters
    // composition until a focus event arrives.
    val clearButtonVisible = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }

    // The focus lambda is keyed on searchState as well as onQueryChanged, so a new state gives a
    // new lambda that reads the current suggestion rather than an older one.
    TextField(
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged(remember<(FocusState) -> Unit>(onQueryChanged, searchState) {
                {
                    // On focus loss, the query falls back to the selected suggestion's name
                    if (!it.isFocused) {
                        // With no suggestion selected the query becomes empty, so text typed but
                        // never picked is dropped when focus leaves.
                        onQueryChanged(searchState.searchSuggestion?.name ?: "")
                    }
                    // This tracks focus only. The trailing icon also needs a non-empty query, so
                    // focusing an empty field shows no clear button.
                    clearButtonVisible.value = it.isFocused
                }
            })
            .focusRequester(focusRequester),
        value = query,
        onValueChange = remember<(String) -> Unit>(onValueChanged) { { onValueChanged(it) } },
        textStyle = MaterialTheme.typography.titleSmall,
        placeholder = {
            if (isPresentedCurrentLocation) {
                // A null name falls back to the generic current-location prompt. One line with an
                // ellipsis keeps a long place name from wrapping in the single-line field.
                Text(
                    text = currentLocationName ?: R.string.pollenLocationPromptCurrent.asString(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            } else {
                Text(
                    text = R.string.pollenLocationPrompt.asString(),
                )
            }
        },
        leadingIcon = {
            Image(
                modifier = Modifier.noRippleClickable(!isPresentedCurrentLocation, onSelectCurrentLocation),
                imageVector = ImageVector.vectorResource(
                    id = if (isPresentedCurrentLocation) R.drawable.ic_location_filled else R.drawable.ic_location
                ),
                contentDescription = null,
                colorFilter = ColorFilter.tint(
                    if (isPresentedCurrentLocation) CymetorColors.APP_SELECTED
                    else CymetorColors.OSLO_GREY
                )
            )
        },
        trailingIcon = {
            AnimatedVisibility(
                visible = clearButtonVisible.value && query.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // This only appears while the field is focused and the query is not empty, and it
                // fades in and out.
                ClearButtonContent(onClearClicked = onClearClicked)
            }
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = remember<KeyboardActionScope.() -> Unit>(onClearFocus) { { onClearFocus() } }
        ),
        singleLine = true,
        maxLines = 1,
        colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors(
            focusedTextColor = MaterialTheme.colorScheme.onSecondary,
            unfocusedTextColor = MaterialTheme.colorScheme.onSecondary,
            unfocusedBorderColor = Color.Transparent,
            focusedBorderColor = Color.Transparent,
            focusedLabelColor = CymetorColors.APP_SELECTED,
            unfocusedLabelColor = CymetorColors.STRONGHOLD,
            cursorColor = CymetorColors.APP_SELECTED,
            focusedPlaceholderColor = CymetorColors.OSLO_GREY,
            unfocusedPlaceholderColor = CymetorColors.OSLO_GREY,
        )
    )
}
