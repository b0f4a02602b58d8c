package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.ChipAndVersion

// Label/value row; when clickable, the value is underlined and reacts to taps.
@Composable
private fun DeviceInfoItem(
    resId: Int,
    value: String,
    isClickable: Boolean = false,
    onClick: () -> Unit = {},
) {
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .padding(
                    end = Size.DOUBLE_SPACING,
                    bottom = Size.HALF_SPACING,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        ListItemSecondaryText(
            text = asString(resId),
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically)
        )
        // Both children take weight 1f, so label and value split the row evenly. With isClickable
        // false the value ignores taps.
        Text(
            text = value,
            modifier = Modifier.weight(1f)
                .align(Alignment.CenterVertically)
                .clickable(enabled = isClickable) { onClick() },
            color = if (isClickable) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onPrimary,
            textDecoration = if (isClickable) TextDecoration.Underline else TextDecoration.None,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}

@Composable
private fun FirmwareVersionInfo(resId: Int, valueFirm: List<ChipAndVersion>?) {

    // The divider separates this block from the rows above it, with doubled spacing on both sides.
    HorizontalDivider(
        modifier =
            Modifier.padding(
                vertical = Size.DOUBLE_SPACING * 2
            )
    )
    Row(
        modifier =
            Modifier
                .padding(
                    end = Size.DOUBLE_SPACING,
                    bottom = Size.HALF_SPACING,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        ListItemSecondaryText(
            text = asString(resId),
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically)
        )
        // The column has no weight, so the Row measures it first at its content width and the
        // weighted label gets whatever width is left.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            // A null list and an empty list both show the single "not available" text, so callers
            // need not tell the two apart.
            if (!valueFirm.isNullOrEmpty()) {

                // Each chip gets its own line, joined as chip-version; for example, chip X with
                // version 1.0 shows "X-1.0".
                valueFirm.forEach{ firm ->

                   val version = "${firm.chip}-${firm.version}"

                        Text(
                            text = version,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleSmall,
                            textAlign = TextAlign.End)
                }
            } else {
                Text(
                    text = asString(R.string.firmwareVersionNotAvailable),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                    textAlign = TextAlign.End
                )
            }
        }

    }
}
