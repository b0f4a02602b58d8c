package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cymetor.app.ui.component.LocationSearchSuggestion
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.model.AddressSearchSuggestion
import com.cymetor.shared.ui.screen.insights.SearchState

// Lays out the address search suggestions in a column and reports the chosen suggestion back to its callers.
@Composable
private fun SearchSuggestions(
    state: SearchState,
    onTextChange: (String) -> Unit,
    onSuggestionSelected: (AddressSearchSuggestion) -> Unit,
    onSearchDone: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Suggestions stack from the top, aligned to the start edge.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // One row per suggestion, in list order; an empty list renders nothing. A click reports
        // the suggestion, dismisses, ends the search, and only then writes its name into the text,
        // so callers see the selection before the text change.
        state.searchSuggestions.forEach { suggestion ->
            LocationSearchSuggestion(
                searchSuggestion = suggestion.name,
                modifier = Modifier
                    .padding(Size.SPACING)
                    .fillMaxWidth(),
                onClick = {
                    onSuggestionSelected(suggestion)
                    onDismiss()
                    onSearchDone()
                    onTextChange(suggestion.name)
                })
        }
    }
}
