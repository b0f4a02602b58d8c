package com.cymetor.app.ui.screen.settings.devicesettings

// Maps a list index to the content type of the item at that index
class DeviceListContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
): ((Int) -> Any?) by { index ->
    contentType.invoke(items[index])
}
