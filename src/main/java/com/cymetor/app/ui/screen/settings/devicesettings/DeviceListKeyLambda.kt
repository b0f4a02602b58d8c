package com.cymetor.app.ui.screen.settings.devicesettings

// Maps a list index to the key of the item at that index
class DeviceListKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any by { index ->
    key.invoke(items[index])
}
