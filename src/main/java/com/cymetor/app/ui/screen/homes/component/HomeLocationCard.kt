/*
 * Shows a padded, scrollable column for editing a home's name and location, forwarding every
 * value, loading flag, error and callback unchanged to HomeCard. The caller owns all of this
 * state. This function only reads it and passes the change and suggestion callbacks through. When
 * shouldAddHome is true, a caption is added under the card and LocationRequiredHelperInfo appears
 * as a second list item; otherwise the column holds just the card and a spacer.
 */
package com.cymetor.app.ui.screen.homes.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import com.cymetor.app.R
import com.cymetor.app.ui.component.HomeCard
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

@Composable
internal fun HomeLocationCard(
    newHomeName: String?,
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
    shouldAddHome: Boolean = false,
) {
    LazyColumn(
        modifier = modifier
            .padding(horizontal = Size.SPACING)
    ) {
        // The card, spacer and optional caption share one lazy item, so they always scroll
        // together as one block.
        item {
            HomeCard(
                homeName = homeName,
                focusRequester = focusRequester,
                focusManager = focusManager,
                onNameValueChange = onNameValueChange,
                isNameLoading = isNameLoading,
                locationName = locationName,
                locationRegionViolationError = locationRegionViolationError,
                locationRegionViolationName = locationRegionViolationName,
                isLocationNotFound = isLocationNotFound,
                isLocationLoading = isLocationLoading,
                onLocationValueChange = onLocationValueChange,
                suggestions = suggestions,
                onSuggestion = onSuggestion,
                newHomeName = newHomeName
            )

            Spacer(modifier = Modifier.height(Size.SPACING))

            // With shouldAddHome false, the caption is skipped, but the spacer above it still
            // follows the card.
            if (shouldAddHome) {
                Text(
                    text = R.string.locationRequiredHelperCaption.asString(),
                    modifier = Modifier.padding(start = Size.SPACING),
                    color = when (LocalTheme.current) {
                        // In the light theme the caption uses the bodyMedium colour at 80% alpha;
                        // in the dark theme it is plain white.
                        Theme.LIGHT -> MaterialTheme.typography.bodyMedium.color.copy(alpha = 0.8f)
                        Theme.DARK -> Color.White
                    },
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }

        // The helper info is a separate lazy item, spaced a double gap below the caption.
        if (shouldAddHome) {
            item {
                Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING))
                LocationRequiredHelperInfo()
            }
        }
    }
}
