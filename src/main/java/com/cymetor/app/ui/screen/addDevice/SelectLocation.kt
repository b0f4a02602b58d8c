/*
 * Shows a list of homes in which the user picks exactly one, then saves that choice. SelectHome
 * holds the current selection as local Compose state, seeded once from initialSelectedHome. It
 * passes the selection down to SelectHomeList, which draws one selectable row per home inside a
 * scrollable card and reports taps back through a callback. Nothing leaves the screen until Save
 * is pressed, which hands the home selected at that moment to onSaveHomeClicked. A preview renders
 * the screen with mock homes.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.component.SelectableRowItem
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.ToggleButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.ui.mock.account.HomesMockData

/**
 * Stateful entry point: the caller supplies the starting selection and receives the final one only
 * through onSaveHomeClicked.
 */
@Composable
internal fun SelectHome(
    initialSelectedHome: Home,
    homes: List<Home>,
    onSaveHomeClicked: (Home) -> Unit,
    onScreenView: () -> Unit,
    modifier: Modifier = Modifier
) {
    OnResume(onScreenView)
    Column(
        modifier = modifier.fillMaxSize()
	) {
        // remember has no key, so the state is seeded only on first composition. If the caller
        // later passes a different initialSelectedHome, the user's current pick is kept.
        var selectedHome by remember { mutableStateOf(initialSelectedHome) }
        // Weight 1f gives the list and caption all height left over after the Save button box, so
        // the button stays pinned at the bottom.
        Column(modifier = Modifier.weight(1f)) {
            // With fill = false, the box is at most as tall as the leftover space but shrinks to
            // fit a short list. This keeps the caption right under the list rather than pushed to
            // the bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Size.SPACING)
                    .weight(1f, false),
                contentAlignment = Alignment.TopStart
            ) {
                SelectHomeList(
                    homes = homes,
                    selectedHome = selectedHome,
                    onSelectedHomeChanged = { selectedHome = it }
                )
            }

            Text(
                text = R.string.addDeviceSelectLocationCaption.asString(),
                color = MaterialTheme.colorScheme.onSecondary,
                style = MaterialTheme.typography.titleSmall,
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight.Normal,
                modifier = Modifier
                    .padding(
                        start = Size.DOUBLE_SPACING * 2,
                        top = Size.SPACING,
                        end = 0.dp,
                        bottom = Size.DOUBLE_SPACING
                    )
                    .align(alignment = Alignment.CenterHorizontally)
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Size.SPACING, vertical = Size.DOUBLE_SPACING),
            contentAlignment = Alignment.Center
        ) {
            // The lambda reads selectedHome when clicked, not when composed, so it always saves
            // the latest pick.
            SimpleRoundedButton(
                text = R.string.saveButtonTitle.asString(),
                contentColor = CymetorColors.SHARK,
                backgroundColor = CymetorColors.SUNLIGHT,
                onClick = { onSaveHomeClicked.invoke(selectedHome) }
            )
        }
    }
}

/**
 * Holds no state of its own: what is shown as selected comes entirely from selectedHome, and each
 * tap only asks the caller to change it.
 */
@Composable
private fun SelectHomeList(
    homes: List<Home>,
    selectedHome: Home,
    onSelectedHomeChanged: (Home) -> Unit
) {
    Spacer(modifier = Modifier.height(Size.TRIPLE_SPACING))
    // IntrinsicSize.Max sizes the card to its content, while the parent box's weight caps it.
    // Longer lists then scroll inside the card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(horizontal = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        border = BorderStroke(
            Size.Card.BORDER_WIDTH,
            MaterialTheme.colorScheme.outline
        ),
        colors = CardDefaults.cardColors(MaterialTheme.colorScheme.onSecondaryContainer)
    ) {

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize(),
        ) {
            // Selection is matched by id, so a Home with the same id but other fields still shows
            // as selected. If no id matches, no row is highlighted.
            homes.forEach { home ->
                val isSelected = selectedHome.id == home.id
                // Both the toggle and a tap anywhere on the row select this home. Tapping the
                // already selected home leaves the selection unchanged.
                SelectableRowItem(
                    headingText = home.name,
                    trailingItem = {
                        ToggleButton(
                            checked = isSelected,
                            onCheckedChange = { onSelectedHomeChanged(home) }
                        )
                    },
                    onClick = { onSelectedHomeChanged(home) },
                    selected = isSelected,
                    iconRes = R.drawable.ic_home_icon,
                    iconDescription = R.string.locationTypeHome.asString()
                )

                // A divider separates rows but is not drawn after the last home.
                if(home != homes.last()){
                    Divider()
                }
            }
        }
    }
}

@Preview
@Composable
private fun SelectHomePreview() {
    // first() throws on an empty list, so this preview relies on HomesMockData.homes having at
    // least one home.
    SelectHome(
        initialSelectedHome = HomesMockData.homes.first(),
        homes = HomesMockData.homes,
        onSaveHomeClicked = noOpValueFunction(),
        onScreenView = noOpFunction()
    )
}
