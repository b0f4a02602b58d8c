/*
 * Maps a list index to the key of the setting at that index.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import com.cymetor.shared.domain.model.NotificationSetting

class NotificationsItemKey(
    private val key: (NotificationSetting) -> Any,
    private val items: List<NotificationSetting>,
) : Function1<Int, Any> {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
