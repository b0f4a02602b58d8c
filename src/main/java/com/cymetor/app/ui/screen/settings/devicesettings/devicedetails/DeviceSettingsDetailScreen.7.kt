package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import com.cymetor.app.R
import com.cymetor.app.convert.asShortLabel
import com.cymetor.app.ui.component.SelectableRowItem
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.DisplayPreviewConfig
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.permission.PermissionResult
import kotlin.math.min

/**
 * Returns the short-label string resource ids of the selected display options, in their selection
 * order.
 */
private fun DisplayPreviewConfig.selectedOptionsLabel(): List<Int> = selectedDisplayOptions.map {
    it.sensorType.asShortLabel()
}

@Composable
private fun notificationSettingsPreview(permissionResult: PermissionResult, notificationSettings: List<NotificationSetting>?): String {
    val settingsSubtitle = notificationSettings?.let {
        when {
            // A denied notification permission shows the off text even when some settings are
            // enabled. So does a list with no enabled setting, including an empty list.
            permissionResult == PermissionResult.DENIED || it.none { setting ->
                setting.enabled
            } -> R.string.notificationsOffText.asString()
            else -> {
                val settingsEnabled = it.filter { setting ->
                    setting.enabled
                }
                val notificationEnabledCount = settingsEnabled.size
                // At most three labels are shown; an ellipsis marks that more are enabled
                val notificationsEnabledText = settingsEnabled.take(min(notificationEnabledCount, 3)).map { setting ->
                    setting.sensorType.asShortLabel().asString()
                }.joinToString(", ")

                // The ellipsis is appended directly with no separator. For example, five enabled
                // settings with labels A to E give "A, B, C…", while exactly three give "A, B, C".
                notificationsEnabledText + if (notificationEnabledCount > 3) {
                    "…"
                } else {
                    ""
                }
            }
        }
    }

    // A null settings list is treated the same as all notifications being off.
    return settingsSubtitle ?: R.string.notificationsOffText.asString()
}

@Suppress("TopLevelComposableFunctions")
@Composable
private fun AirPurifierFilterInfo(
    config: AirPurifierConfig?,
    onFiltersClicked: () -> Unit,
    onBuyFiltersClicked: () -> Unit
) {
    // Without a purifier config, nothing is drawn, not even the section header.
    config ?: return

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is uppercased with the current locale, so casing rules follow the user's
        // language.
        Text(
            text = R.string.airPurifierSettingsFilterHeader.asString().toUpperCase(Locale.current),
            modifier = Modifier.padding(start = Size.DOUBLE_SPACING, top = Size.DOUBLE_SPACING + Size.HALF_SPACING, bottom = Size.SPACING),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleMedium
        )

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Size.DOUBLE_SPACING),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                config.let {
                    // A missing lifetime percentage shows the not-available text instead of a
                    // number. The percentage is passed through toInt, so a fractional value such
                    // as 87.9 is shown as 87.
                    SelectableRowItem(
                        titleText = R.string.airPurifierSettingsFilterTitle.asString(),
                        endComposable = {
                            Icon(
                                modifier = Modifier.padding(end = Size.SPACING).size(Size.Icon.ACTION),
                                imageVector = Icons.Default.ArrowForward,
                                tint = MaterialTheme.colorScheme.secondary,
                                contentDescription = null
                            )
                        },
                        onClick = onFiltersClicked,
                        subtitle = config.remainingFilterLifetimePercentage?.let { percentage ->
                            R.string.airPurifierSettingsFilterLife.asString(percentage.toInt())
                        } ?: R.string.notAvailable.asString(),
                        icon = R.drawable.ic_filter
                    )
                }

                // This divider separates the filter-status row from the buy-filters row inside the
                // same card.
                HorizontalDivider()

                SelectableRowItem(
                    titleText = R.string.airPurifierSettingsFilterBuyTitle.asString(),
                    endComposable = {
                        Icon(
                            modifier = Modifier.padding(end = Size.SPACING).size(Size.Icon.ACTION),
                            imageVector = Icons.Default.OpenInNew,
                            tint = MaterialTheme.colorScheme.secondary,
                            contentDescription = null
                        )
                    },
                    onClick = onBuyFiltersClicked,
                    subtitle = R.string.airPurifierSettingsFilterBuySubtitle.asString(),
                    icon = R.drawable.ic_shopping_cart
                )
            }
        }
    }
}
