/*
 * Draws one row of the sleep screen: an icon, a title with a subtitle, and a switch for sleep
 * notifications. The class keeps two permission flags and a MutableState that the caller owns; the
 * switch reads that state and writes it back, so the caller sees each change. Because invoke
 * extends ColumnScope, it must be called inside a Column with this instance in scope.
 */
package com.cymetor.app.ui.screen.sleep

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow

import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

/**
 * The checked value lives only in notificationChecked, so the caller decides where it comes from
 * and what happens on change; this class holds no copy of its own.
 */
internal class SleepNotificationToggleContent(
    private val isNotificationPermissionDenied: Boolean,
    private val isScheduleAlarmPermissionDenied: Boolean,
    private val notificationChecked: MutableState<Boolean>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier
                .padding(
                    start = Size.DOUBLE_SPACING,
                    top = Size.SPACING,
                    end = Size.DOUBLE_SPACING,
                    bottom = Size.SPACING
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, accessibility services skip the icon; the title text
            // carries the meaning.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_zzz),
                contentDescription = null,
                modifier = Modifier.width(width = Size.DEFAULT_ICON_WIDTH),
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onPrimary)
            )

            // This is the only weighted child in the Row, so it takes all the width left after the
            // icon and switch are measured, whatever the weight value.
            Column(
                modifier = Modifier
                    .weight(0.6f)
                    .padding(start = Size.DOUBLE_SPACING),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = R.string.sleepReportNotificationToggleTitle.asString(),
                    color = MaterialTheme.colorScheme.onPrimary,
                    overflow = TextOverflow.Clip,
                    style = MaterialTheme.typography.headlineSmall
                )

                ListItemSecondaryText(R.string.sleepReportNotificationToggleSubtitle.asString())
            }

            // Both permissions must be granted: if notifications are allowed but alarm scheduling
            // is denied, enabled is false, yet the switch still shows the stored value. remember
            // keeps one callback object across recompositions.
            Switch(
                checked = notificationChecked.value,
                onCheckedChange = remember<(Boolean) -> Unit> { { notificationChecked.value = it } },
                modifier = Modifier.padding(horizontal = Size.SPACING),
                enabled = !isNotificationPermissionDenied && !isScheduleAlarmPermissionDenied,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = CymetorColors.PURITY,
                    checkedTrackColor = CymetorColors.BIOSPHERE,
                    uncheckedThumbColor = CymetorColors.PURITY,
                    uncheckedTrackColor = CymetorColors.GREY_MERCURY
                )
            )
        }
    }
}
