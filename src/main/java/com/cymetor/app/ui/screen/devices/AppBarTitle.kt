/*
 * Draws a clickable title that shows the selected home's name with a chevron, and a dropdown that
 * lists the homes followed by an "Add Home" entry. The title row and the menu each store their
 * measured width in remembered state, and the menu's horizontal offset is computed from the two so
 * the popup sits centered under the title. Picking a home or the add entry first closes the menu
 * and then calls the caller's callback.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemText
import com.cymetor.app.ui.component.ToggleButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size.TitleAppBarDropDown
import com.cymetor.app.ui.res.titleBarText
import com.cymetor.shared.domain.model.Home

/**
 * The menu is capped at 80% of maxWidth. When homes is null, the menu holds only the add entry.
 * The home equal to selectedHome has its toggle checked.
 */
@Composable
fun AppBarTitle(
    maxWidth: Dp,
    homes: List<Home>?,
    selectedHome: Home,
    onHomeSelected: (Home) -> Unit,
    onAddHomeClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    // Stays at 0.dp until the row is first measured. Until then, the offset is built from a zero
    // button width.
    var buttonWidth by remember { mutableStateOf(0.dp) }
    // The menu is only measured once it is open, so the first opening can use a stale or zero
    // value. For example, with a 120dp button and a menu not yet measured, the offset is (120 - 0)
    // / 2 = 60dp. Once a 200dp menu is measured, it becomes (120 - 200) / 2 = -40dp.
    var menuWidth by remember { mutableStateOf(0.dp) }
    var isMenuVisible by remember { mutableStateOf(false) }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .clickable { isMenuVisible = true }
                .padding(vertical = 6.dp)
                .onSizeChanged {
                    // onSizeChanged reports pixels, so they are converted through the current
                    // density to match the Dp state.
                    buttonWidth = with(density) { it.width.toDp() }
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Because fill is false, the text only takes the width it needs. When the name is
            // long, the text gives up space before the chevron does.
            Text(
                modifier = Modifier.weight(1f, fill = false),
                text = selectedHome.name,
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.titleBarText,
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_down),
                contentDescription = null,
                modifier = Modifier.padding(
                    start = TitleAppBarDropDown.MENU_SIDE_PADDING,
                ),
                tint = MaterialTheme.colorScheme.onPrimary,
            )
        }
        // A negative offset from the centering formula moves the popup left of the title's start
        // edge.
        DropdownMenu(
            expanded = isMenuVisible,
            onDismissRequest = { isMenuVisible = false },
            modifier = Modifier
                .wrapContentWidth()
                .widthIn(max = maxWidth * 0.8f)
                .onSizeChanged {
                    // Writing this state triggers recomposition, which recalculates the offset
                    // below with the new width.
                    menuWidth = with(density) { it.width.toDp() }
                }
                .background(MaterialTheme.colorScheme.surface)
                .align(Alignment.TopStart),
            // Shift the popup so it is centered under the title button
            offset = DpOffset((buttonWidth - menuWidth) / 2, 0.dp),
        ) {
            // A divider follows every home, including the last one, which also separates the list
            // from the add entry.
            homes?.forEach { menuItem ->
                DropDownMenuItems(
                    item = menuItem,
                    isSelected = selectedHome == menuItem,
                    onHomeSelected = { home ->
                        isMenuVisible = false
                        onHomeSelected(home)
                    }
                )
                Divider(thickness = 1.dp)
            }
            AddHomeItem(
                onClick = {
                    isMenuVisible = false
                    onAddHomeClicked()
                }
            )
        }
    }
}

/**
 * The ColumnScope receiver is what makes align(CenterHorizontally) available to the label. Tapping
 * the row and flipping the toggle both call onHomeSelected with this item, so choosing the home
 * that is already selected still fires the callback.
 */
@Composable
private fun ColumnScope.DropDownMenuItems(
    item: Home,
    isSelected: Boolean,
    onHomeSelected: (Home) -> Unit,
) {
    DropdownMenuItem(
        text = {
            ListItemText(
                text = item.name,
                modifier = Modifier
                    .padding(
                        start = TitleAppBarDropDown.MENU_TEXT_PADDING,
                        end = TitleAppBarDropDown.MENU_SIDE_PADDING
                    )
                    .align(Alignment.CenterHorizontally)
            )
        },
        onClick = {
            onHomeSelected(item)
        },
        leadingIcon = {
            Icon(
                Icons.Filled.LocationOn,
                contentDescription = null,
            )
        },
        trailingIcon = {
            ToggleButton(
                onCheckedChange = { onHomeSelected(item) },
                checked = isSelected,
                checkedIconColor = CymetorColors.BIOSPHERE,
                uncheckedIconColor = CymetorColors.PURITY,
            )
        }
    )
}

/**
 * The label is a fixed string, not a string resource. Selecting the entry only calls onClick,
 * which the caller uses to close the menu.
 */
@Composable
private fun AddHomeItem(
    onClick: () -> Unit
) {
    DropdownMenuItem(
        text = {
            Text("Add Home")
        },
        onClick = { onClick() },
        leadingIcon = {
            Icon(
                Icons.Default.Add,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
        },
    )
}
