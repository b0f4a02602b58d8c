/*
 * Draws one lazy-list row per syncing device. The name fills the remaining width on the left. On
 * the right it shows either a preparing label or a whole-number percentage, chosen by the device's
 * sync state. The class keeps the list, and its invoke extension reads the entry at the given
 * index, so it runs inside a lazy item scope with an index valid for that same list.
 */
package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.usecase.DeviceSyncState

class DevicesSyncingItemContent(private val items: List<DeviceWithSyncState>) {

  @Composable
  fun LazyItemScope.invoke(index: Int) {
    val device = items[index]
    Row(
      modifier = Modifier.animateItem().fillMaxWidth().padding(horizontal = 18.dp).padding(bottom = 8.5.dp),
      verticalAlignment = Alignment.Top,
      horizontalArrangement = Arrangement.SpaceBetween,
    ) {
      Text(
        modifier = Modifier.weight(1f),
        text = device.name,
        style = MaterialTheme.typography.bodyLarge,
        color = CymetorColors.PURITY,
        overflow = TextOverflow.Ellipsis,
      )

      // Binding the state to a local lets the Syncing branch read progress through a smart cast;
      // any other state leaves the row with only the name.
      when (val syncState = device.syncState) {
        DeviceSyncState.Preparing -> {
          Text(
            modifier = Modifier.padding(start = 12.dp),
            text = asString(R.string.devicePreparingForSyncing),
            style = MaterialTheme.typography.bodyLarge,
            color = CymetorColors.PURITY,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
          )
        }
        is DeviceSyncState.Syncing -> {
          Row(
            modifier = Modifier.padding(start = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
          ) {
            // Progress is treated as a fraction: 0.456 gives 45.6, truncated to 45%, so 100% shows
            // only once progress reaches 1.
            Text(
              text = "${(syncState.progress * 100).toInt()}%",
              style = MaterialTheme.typography.bodyLarge,
              color = CymetorColors.PURITY,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
            )
          }
        }
        else -> {
          /* noop */
        }
      }
    }
  }
}
