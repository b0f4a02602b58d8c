/*
 * Shows the chosen country in a tappable card above a Next button, and asks for confirmation in a
 * dialog before reporting the choice. Tapping the card calls onCountryClicked. Next only sets a
 * remembered flag. The dialog appears only when that flag is set and both the country name and
 * code are non-null. Confirming calls onCountryNextClicked with the localized default home name
 * and the country code, so the country name itself is never passed on. Dismissing clears the flag.
 */
package com.cymetor.app.ui.screen.account.setcountry

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.component.AlertDialog
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.ListItemText
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.CountryCode

/**
 * Weight of the card's text column. It is the only weighted child of its Row, so it takes all
 * width left after the two icons, and the long name is cut to one line.
 */
const val SELECTED_ITEM_WEIGHT = 0.6f

@Composable
fun SelectedCountry(
    selectedCountry: SetCountryScreenState.CountrySelected,
    onCountryClicked: () -> Unit,
    onCountryNextClicked: (name: String, code: CountryCode) -> Unit,
    modifier: Modifier = Modifier
) {
    // Plain remember, not rememberSaveable, so an open dialog closes after a configuration change
    // recreates the composition.
    val showDialog = remember { mutableStateOf(false) }
    // Resolved here in composable scope because the confirm lambda below runs outside composition
    // and cannot call asString itself.
    val defaultName = asString(R.string.defaultHomeName)

    // If the code is null, Next still sets the flag but nothing is shown until both fields are
    // present.
    if (showDialog.value && selectedCountry.countryName != null && selectedCountry.countryCode != null) {
        // The country name fills the dialog message, while the confirm callback reports
        // defaultName instead.
        ConfirmtionDialog(
            selectedCountry.countryName,
            remember(selectedCountry, onCountryNextClicked, defaultName) {
                {
                    onCountryNextClicked(
                        defaultName, selectedCountry.countryCode
                    )
                }
            },
            remember { {
                showDialog.value = false
            }
            })
    }

    Column(
        modifier = modifier.padding(Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) makes this column take the free height, which pushes the button box to the
        // bottom of the screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SelectedCountryCard(
                selectedCountry.countryName,
                onCountryClicked,
            )
        }

        // The next button is only enabled once a non-empty country name is present
        val hasName = remember(selectedCountry.countryName) {
            // A null name or "" gives false, so Next stays disabled. "Norway" gives true.
            mutableStateOf(selectedCountry.countryName?.isNotEmpty() ?: false)
        }

        Box(
            modifier = Modifier.padding(
                bottom = Size.DOUBLE_SPACING
            ),
            contentAlignment = Alignment.Center
        ) {
            SimpleRoundedButton(
                text = asString(R.string.nextButtonTitle),
                onClick = remember { { showDialog.value = true } },
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.SHARK,
                enabled = hasName.value
            )
        }
    }
}

/**
 * Shows the name, or a placeholder when it is null, and calls onCountryClicked from anywhere on
 * the row.
 */
@Composable
private fun SelectedCountryCard(
    selectedCountry: String?,
    onCountryClicked: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Size.HALF_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.background),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        // clickable comes before padding in the chain, so the padded area also takes the tap and
        // the click label.
        Row(
            modifier = Modifier
                .clickable(
                    onClickLabel = asString(R.string.accessibilitySelectCountryOnClickLabel),
                    onClick = onCountryClicked
                )
                .padding(Size.DOUBLE_SPACING, Size.DOUBLE_SPACING),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,

            ) {
            // Icon
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_select_country),
                contentDescription = null,
                modifier = Modifier.padding(end = Size.DOUBLE_SPACING),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint)
            )
            // Center column
            Column(
                modifier = Modifier.weight(weight = SELECTED_ITEM_WEIGHT),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null name shows the placeholder title. maxLines = 1 keeps long names on one
                // line.
                ListItemText(
                    text = selectedCountry ?: asString(R.string.selectCountryPlaceholderTitle),
                    maxLines = 1
                )
                ListItemSecondaryText(text = asString(R.string.selectCountrySubTitle))
            }
            // Right
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                alignment = Alignment.CenterEnd,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint)
            )
        }
    }
}

/**
 * Wraps the shared AlertDialog. s is put into the subtitle format string, and Cancel calls
 * onDismiss.
 */
@Composable
private fun ConfirmtionDialog(s: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        title = asString(R.string.setCountryAlertTitle),
        message = asString(R.string.setCountryAlertSubtitle, s),
        confirmText = asString(R.string.setCountryAlertButtonTitle),
        onDismiss = onDismiss,
        onConfirmClicked = onConfirm,
        dismissText = asString(R.string.cancelButtonTitle),
        dismissButtonContentColor = Color.White,
        dismissButtonBackgroundColor = CymetorColors.RED_MEDIUM_CARMINE,
        confirmButtonContentColor = Color.White,
        confirmButtonBackgroundColor = CymetorColors.APP_SELECTED
    )
}

/**
 * Renders the screen with a fixed country and no-op callbacks, so Next is enabled, but its dialog
 * only opens in interactive preview.
 */
@Composable
@Preview
private fun SelectedCountryPreview() {
    SelectedCountry(
        selectedCountry = SetCountryScreenState.CountrySelected(
            countryName = "Norway",
            countryCode = CountryCode.NO
        ),
        onCountryClicked = noOpFunction(),
        onCountryNextClicked = noOpFunction<String, CountryCode>()
    )
}
