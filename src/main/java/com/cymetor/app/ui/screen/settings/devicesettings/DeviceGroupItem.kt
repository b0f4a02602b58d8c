/*
 * Draws one home group for a lazy list: the class is itself a composable function of
 * (LazyItemScope, Int), so an instance can stand where such a content lambda is expected. Each
 * call takes the home at the given index and shows its name as a heading. It then shows one card
 * per device, filled by DeviceCardContent, and passes the click callback and connectivity map to
 * each card unchanged.
 */
package com.cymetor.app.ui.screen.settings.devicesettings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cymetor.app.R
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.HomeDevices

import kotlin.collections.last

class DeviceGroupItem(
    private val items: List<HomeDevices>,
    private val onDeviceClicked: (Device) -> Unit,
    private val isConnectivityIssue: Map<String, Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index is used directly, so it must lie in 0 until items.size or this throws.
        val item = items[index]
        // A name that is empty or only whitespace falls back to the noName string resource.
        val name = item.homeName.ifBlank { com.cymetor.app.ui.res.asString(R.string.noName) }

        Text(
            text = name,
            modifier = Modifier.padding(horizontal = Size.TRIPLE_SPACING, vertical = Size.SPACING),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleLarge,
        )
        item.devices.forEach { device ->
            Card(
                modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING, vertical = Size.SPACING),
                shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                DeviceCardContent(
                    device = device,
                    onDeviceClicked = onDeviceClicked,
                    isConnectivityIssue = isConnectivityIssue,
                ).run { Content() }
            }
            // forEach runs no body for an empty device list, so last() is never called on an empty
            // list here.
            if (item.devices.last() == device) {
                Spacer(Modifier.padding(bottom = Size.DOUBLE_SPACING))
            }
        }
    }
}
