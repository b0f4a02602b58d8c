package com.cymetor.app.ui.screen.settings.devicesettings.notifications

// Default content type of a list item: none.
object NotificationsItemNullContentType : Function1<Any?, Nothing?> {
    /**
     * Null gives every item the same, unset content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
