/*
 * Renders the pollen dashboard. The public DashboardScreen connects a DashboardViewModel and a
 * Router to a private, stateless DashboardScreen that draws only from the state it is given. When
 * screenState becomes PresentPollen with PollenDetails navigation, the router opens the details
 * destination with a JSON-encoded argument, and the view model is then told the navigation was
 * presented. The stateless screen shows either a loader or a card holding a day row and a lazy
 * list of conditions for the selected day. The selected day is local UI state and never goes to
 * the view model; source chips take their colour from Int.asPollenLevelColor.
 */
package com.cymetor.app.ui.screen.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.noRippleClickable
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.NavigationEffect
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.shared.domain.model.Pollen
import com.cymetor.shared.domain.model.PollenCondition
import com.cymetor.shared.domain.model.PollenSource
import com.cymetor.shared.ui.screen.dashboard.DashboardScreenState
import com.cymetor.shared.ui.screen.dashboard.DashboardViewModel
import com.cymetor.shared.util.dateTime.now
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Entry point that wires effects to the view model before drawing. The stateless overload below
 * only receives the current state and the view model's navigateToPollenDetails reference, so
 * routing and system bar colours are handled here and not in the drawing code.
 */
@Composable
fun DashboardScreen(
    router: Router,
    viewModel: DashboardViewModel
) {
    StartEffect {
        viewModel.onStart()
    }
    // The block reads viewModel.screenState again instead of taking a parameter. It only routes
    // when that state is PresentPollen and its navigation is PollenDetails; Loading or any other
    // navigation value does nothing.
    NavigationEffect(viewModel.screenState) {
        val pollen = viewModel.screenState
        if (pollen is DashboardScreenState.PresentPollen &&
            pollen.navigation == DashboardScreenState.PresentPollen.DashboardNavigation.PollenDetails
        ) {
            // The details destination is opened with the tapped condition as its argument.
            router.goTo(
                Destination.POLLEN_DETAILS,
                listOf(Destination.Argument.POLLEN_DETAILS to Json.encodeToString(pollen.navigationArgument))
            )
            // This runs only after router.goTo has been called, and it passes the same state
            // object that produced the navigation.
            viewModel.onSettingsNavigationPresented(pollen)
        }
    }
    // Both colours are read here, during composition, because MaterialTheme.colorScheme can only
    // be read in a composable scope and not inside the effect block.
    val systemUiController = rememberSystemUiController()
    val statusBarColor = MaterialTheme.colorScheme.surface
    val navigationBarColor = MaterialTheme.colorScheme.background
    // Keyed on the controller, so the status bar colour is set once per controller rather than on
    // every recomposition. On dispose the navigation bar, not the status bar, is set to the
    // background colour with light icons (darkIcons = false).
    DisposableEffect(systemUiController) {
        systemUiController.setStatusBarColor(
            color = statusBarColor
        )
        onDispose {
            systemUiController.setNavigationBarColor(
                color = navigationBarColor,
                darkIcons = false
            )
        }
    }
    DashboardScreen(
        viewModel.screenState,
        viewModel::navigateToPollenDetails
    )
}

/**
 * Stateless, so the previews at the bottom can call it directly with hand-built states and a no-op
 * callback.
 */
@Composable
private fun DashboardScreen(
    state: DashboardScreenState,
    navigateToPollenDetails: (String, List<PollenSource>) -> Unit
) {
    Scaffold(
        topBar = {},
        containerColor = MaterialTheme.colorScheme.secondaryContainer
    ) {
        // Only the top inset comes from the Scaffold padding. Start, end and bottom use a fixed
        // DOUBLE_SPACING, so the Scaffold's bottom inset is not applied.
        Box(
            modifier = Modifier
                .padding(
                    start = Size.DOUBLE_SPACING,
                    top = it.calculateTopPadding(),
                    end = Size.DOUBLE_SPACING,
                    bottom = Size.DOUBLE_SPACING
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Any state other than Loading and PresentPollen leaves the box empty.
            when (state) {
                is DashboardScreenState.Loading -> LoadingScreen()
                is DashboardScreenState.PresentPollen -> {
                    // The selection is remembered inside this branch, so it survives recomposition
                    // but drops back to 0 when the state leaves PresentPollen and returns. A day
                    // with no entry in state.pollens gets an empty Pollen, so the day row stays.
                    val selectedDay = remember { mutableIntStateOf(0) }
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        EnterLocation()
                        // Example: if the selected day is 3 but state.pollens has two entries,
                        // getOrNull returns null. The fallback Pollen has no conditions, so the
                        // list below is empty while the day row stays usable.
                        PollenDetails(
                            state.pollens.getOrNull(selectedDay.intValue)
                                ?: Pollen(date = null, pollenConditions = emptyList()),
                            selectedDay.intValue,
                            { day -> selectedDay.intValue = day },
                            navigateToPollenDetails
                        )
                    }
                }
                else -> {}
            }
        }
    }
}

/**
 * Draws the main card. The day row reports taps upward through selectDay, and the caller decides
 * which Pollen's conditions appear underneath.
 */
@Composable
private fun PollenDetails(
    pollen: Pollen,
    selectedDay: Int,
    selectDay: (Int) -> Unit,
    navigateToPollenDetails: (String, List<PollenSource>) -> Unit
) {
    Card(
        modifier = Modifier
            .padding(
                vertical = Size.DOUBLE_SPACING
            ),
        shape = RoundedCornerShape(size = Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.onSecondaryContainer
        ),
        border = BorderStroke(
            width = Size.Card.BORDER_WIDTH,
            color = MaterialTheme.colorScheme.outline
        )
    ) {
        Column(
            modifier = Modifier
                .padding(
                    Size.DOUBLE_SPACING
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PollenForecastInfo()
            // The lambda only forwards the index to selectDay, so the caller's state alone decides
            // which day is highlighted.
            DaysPreview(
                selectedDay,
                { day -> selectDay(day) }
            )
            PollenConditions(
                pollen.pollenConditions,
                navigateToPollenDetails
            )
        }
    }
}

@Composable
private fun PollenForecastInfo() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Size.SPACING),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_pollen),
            contentDescription = null,
            alignment = Alignment.CenterEnd,
            modifier = Modifier.padding(end = Size.SPACING)
        )
        Text(
            text = R.string.pollenForecast.asString(),
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onPrimary,
        )
        // The weighted spacer takes up the free width, which pushes the timestamp text to the far
        // end of the row. That text is a fixed literal and is not taken from the state.
        Spacer(modifier = Modifier.weight(1f))
        ListItemSecondaryText(
            "14 hours ago"
        )
    }
    // This text sits outside the Row, so the enclosing Column places it on its own line below the
    // title row.
    ListItemSecondaryText(
        text = R.string.pollenForecastSubtitle.asString(),
        modifier = Modifier.padding(horizontal = Size.SPACING)
    )
}

@Composable
private fun PollenConditions(
    conditions: List<PollenCondition>,
    navigateToPollenDetails: (String, List<PollenSource>) -> Unit
) {
    // Creates one list item per condition in order. Each item receives the navigation callback,
    // and an empty list renders no rows.
    LazyColumn(
        modifier = Modifier
            .fillMaxHeight()
    ) {
        items(conditions) { condition ->
            PollenConditionItem(
                condition,
                navigateToPollenDetails
            )
        }
    }
}

/**
 * A horizontally scrolling row of source chips. IntrinsicSize.Min sizes its height to its
 * children.
 */
@Composable
internal fun PollenSources(
    pollenSources: List<PollenSource>
) {
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (source in pollenSources) {
            SourceItem(source)
        }
    }
}

@Composable
private fun SourceItem(source: PollenSource) {
    // A source with a null value gets no colour and is skipped entirely, so it leaves no gap in
    // the row. Example: a value of 3 gives SUNLIGHT for both the border and the text.
    val color = source.value?.asPollenLevelColor()
    if (color != null) {
        Card(
            modifier = Modifier
                .padding(
                    end = Size.SPACING
                ),
            shape = RoundedCornerShape(
                size = Size.Card.CORNER_RADIUS
            ),
            border = BorderStroke(
                width = Size.Card.BORDER_WIDTH,
                color = color
            )
        ) {
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = Size.SPACING
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null name still draws the chip, just with empty text.
                Text(
                    text = source.name ?: "",
                    modifier = Modifier.padding(
                        start = Size.SPACING,
                        end = Size.SPACING
                    ),
                    style = MaterialTheme.typography.titleSmall,
                    color = color
                )
            }
        }
    }
}

@Composable
private fun EnterLocation() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(
            size = Size.Card.CORNER_RADIUS
        ),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.onSecondaryContainer
        ),
        border = BorderStroke(
            width = Size.Card.BORDER_WIDTH,
            color = MaterialTheme.colorScheme.outline
        )
    ) {
    }
}

/**
 * The five labels are fixed, and each index doubles as the day offset into state.pollens. Tapping
 * "Thu" calls onSelect(2), which selects state.pollens[2] if it exists and the empty fallback if
 * it does not.
 */
@Composable
private fun DaysPreview(
    selectedDay: Int,
    onSelect: (Int) -> Unit
) {
    val days = listOf(
        "Today",
        "Wed",
        "Thu",
        "Fri",
        "Sat"
    )
    Column(
        modifier = Modifier
            .padding(
                vertical = Size.DOUBLE_SPACING
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A button is highlighted only when its index equals selectedDay. A selectedDay
            // outside 0..4 highlights none of them.
            days.forEachIndexed { index, day ->
                DayButton(day, index == selectedDay) {
                    onSelect(index)
                }
            }
        }
    }
}

/**
 * The selected state switches the fill and border to ATMOSPHERE and the text to PURITY. Unselected
 * buttons use the theme's container and outline colours with OSLO_GREY text.
 */
@Composable
private fun DayButton(
    day: String,
    isSelected: Boolean,
    selectDay: () -> Unit
) {
    // The whole card, padding included, is the tap target for selectDay.
    Card(
        modifier = Modifier
            .padding(
                horizontal = Size.SPACING
            )
            .noRippleClickable(onClick = selectDay),
        shape = RoundedCornerShape(
            size = Size.Card.CORNER_RADIUS
        ),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) {
                CymetorColors.ATMOSPHERE
            } else {
                MaterialTheme.colorScheme.onSecondaryContainer
            }
        ),
        border = BorderStroke(
            width = Size.Card.BORDER_WIDTH,
            color = if (isSelected) {
                CymetorColors.ATMOSPHERE
            } else {
                MaterialTheme.colorScheme.outline
            }
        )
    ) {
        Row(
            modifier = Modifier
                .padding(Size.SPACING),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = day,
                modifier = Modifier.padding(
                    start = Size.SPACING,
                    end = Size.SPACING
                ),
                style = MaterialTheme.typography.titleSmall,
                color = if (isSelected) {
                    CymetorColors.PURITY
                } else {
                    CymetorColors.OSLO_GREY
                }
            )
        }
    }
}

/**
 * The empty pollens list makes the screen use the empty Pollen fallback, so the card and day row
 * render with no conditions.
 */
@Composable
@Preview(showBackground = true)
private fun DashboardScreenPreview() {
    DashboardScreen(
        DashboardScreenState.PresentPollen(
            now(),
            listOf()
        ),
        { _, _ -> }
    )
}

@Composable
@Preview(showBackground = true)
private fun DashboardScreenLoadingPreview() {
    // Loading state, so the box shows only LoadingScreen.
    DashboardScreen(
        DashboardScreenState.Loading,
        { _, _ -> }
    )
}

/**
 * Maps a pollen level to a display colour. Levels 1 and 2 share BIOSPHERE, and every value not
 * handled explicitly, including negative numbers and anything above 3, falls through to
 * PERSIAN_RED. For example, -1 and 7 both map to PERSIAN_RED.
 */
fun Int.asPollenLevelColor(): Color {
    return when (this) {
        0 -> CymetorColors.CONGRUENCE
        1 -> CymetorColors.BIOSPHERE
        2 -> CymetorColors.BIOSPHERE
        3 -> CymetorColors.SUNLIGHT
        else -> CymetorColors.PERSIAN_RED
    }
}
