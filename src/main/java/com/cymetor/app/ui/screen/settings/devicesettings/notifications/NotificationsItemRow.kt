/*
 * Renders one notification setting, picked by index from items, as a full-width row on the surface
 * color that holds a NotificationSwitch. The permission-denied flag and the switch callback are
 * shared by every row.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.domain.model.SensorType

// Row content for one notification setting in the lazy list.
class NotificationsItemRow(
    private val items: List<NotificationSetting>,
    private val isNotificationPermissionDenied: Boolean,
    private val onSwitchChecked: (SensorType, Boolean) -> Unit,
) {
    /**
     * The LazyItemScope argument is not used; only index selects the content.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]

        Box(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)) {
            // Passes the setting, its current enabled value, the permission flag and the callback
            // straight through.
            NotificationSwitch(
                item,
                item.enabled,
                isNotificationPermissionDenied,
                onSwitchChecked,
            )
        }
    }
}
