package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.zIndex
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.screen.sleep.getWeekDaysFromDate
import com.cymetor.shared.domain.model.AddressSearchSuggestion
import com.cymetor.shared.domain.model.Pollen
import com.cymetor.shared.domain.model.PollenCondition
import com.cymetor.shared.ui.screen.insights.SearchState
import kotlinx.datetime.Instant

@Composable
private fun PollenDetailCard(
    pollen: Pollen,
    index: Int,
    onIndexSelected: (Int) -> Unit,
    onConditionSelected: (PollenCondition) -> Unit,
    startDate: Instant,
    endDate: Instant,
    showDays: Boolean = true
) {
    // Computed once on first composition, since remember has no keys.
    val weekDays = remember {
        // When showDays is false, null is passed in place of startDate.
        val pseudoDate = if (showDays) startDate else null
        getWeekDaysFromDate(pseudoDate)
    }
    // Pollen detail card
    Card(
        modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.outline),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        PollenDetailCardContent(
            showDays = showDays,
            endDate = endDate,
            weekDays = weekDays,
            index = index,
            onIndexSelected = onIndexSelected,
            pollen = pollen,
            onConditionSelected = onConditionSelected
        )
    }
}

@Composable
private fun SearchLocation(
    searchText: String,
    onSearchTextChanged: (String) -> Unit,
    onSearchLocation: (String) -> Unit,
    getLocationDetails: (AddressSearchSuggestion) -> Unit,
    clearSelectedDay: () -> Unit,
    searchState: SearchState,
    focusManager: FocusManager,
    onSelectCurrentLocation: () -> Unit,
    onClearSearchSuggestion: () -> Unit,
    isPresentedCurrentLocation: Boolean,
    currentLocationName: String,
    // While no height is known yet, the measured height of the card
    // is reported through onHeightDpChanged
    heightDp: Dp?,
    onHeightDpChanged: (Dp) -> Unit
) {
    val density = LocalDensity.current
    // Keyed on heightDp, the callback and density so the lambda reads the current heightDp. Once a
    // height is set, later size changes are not reported.
    val handleSizeChanged = remember(heightDp, onHeightDpChanged, density) {
        { size: IntSize ->
            if (heightDp == null) onHeightDpChanged(with(density) { size.height.toDp() })
        }
    }
    // zIndex 1 draws this card above siblings at the default zIndex 0 wherever they overlap.
    Card(
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        modifier = Modifier
            .padding(top = Size.DOUBLE_SPACING)
            .zIndex(1f)
            .fillMaxWidth()
            .onSizeChanged(handleSizeChanged),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current
        // keyboardController may be null; focus is still cleared then.
        val handleEnter = remember(keyboardController, focusManager) {
            {
                keyboardController?.hide()
                focusManager.clearFocus()
            }
        }

        val handleEnterText = remember(onSearchTextChanged, onSearchLocation, searchText) {
            { text: String ->
                onSearchTextChanged(text)
                onSearchLocation(searchText)
            }
        }

        // Suggestions are cleared first, then the text is emptied.
        val handleClearSearch = remember(onClearSearchSuggestion, onSearchTextChanged) {
            {
                onClearSearchSuggestion()
                onSearchTextChanged("")
            }
        }

        // Order: the text is emptied and the selected day cleared before the current location is
        // selected.
        val handleSelectCurrentLocation = remember(onSearchTextChanged, clearSelectedDay, onSelectCurrentLocation) {
            {
                onSearchTextChanged("")
                clearSelectedDay()
                onSelectCurrentLocation()
            }
        }

        LocationSearchBar(
            searchText = searchText,
            onSearchTextChanged = onSearchTextChanged,
            searchState = searchState,
            onEnterText = handleEnterText,
            onClearSearchSuggestion = handleClearSearch,
            onSelectCurrentLocation = handleSelectCurrentLocation,
            onEnter = handleEnter,
            isPresentedCurrentLocation = isPresentedCurrentLocation,
            currentLocationName = currentLocationName
        )
        SearchSuggestions(
            searchState = searchState,
            onSearchTextChanged = onSearchTextChanged,
            getLocationDetails = getLocationDetails,
            onEnter = handleEnter,
            clearSelectedDay = clearSelectedDay
        )
    }
}

/**
 * The index is stored before onSelected runs, so the state already holds it when the callback
 * fires.
 */
private fun onPollenIndexSelected(onSelected: () -> Unit, selectedIndex: MutableIntState, index: Int) {
    setSelectedPollenIndex(selectedIndex, index)
    onSelected()
}

/**
 * Same order as onPollenIndexSelected: store the index, then notify.
 */
private fun onNestedPollenIndexSelected(onSelected: () -> Unit, selectedIndex: MutableIntState, index: Int) {
    setSelectedPollenIndex(selectedIndex, index)
    onSelected()
}

/**
 * Reading intValue during composition makes the caller recompose when the index changes.
 */
private fun getSelectedPollenIndex(selectedIndex: MutableIntState): Int = selectedIndex.intValue
