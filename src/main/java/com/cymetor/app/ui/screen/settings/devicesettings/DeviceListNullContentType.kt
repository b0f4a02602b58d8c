package com.cymetor.app.ui.screen.settings.devicesettings

// Default content type for device list items: none
object DeviceListNullContentType : (Any) -> Any? by { null }
