package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails
