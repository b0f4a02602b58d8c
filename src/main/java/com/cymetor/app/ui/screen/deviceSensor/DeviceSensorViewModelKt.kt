package com.cymetor.app.ui.screen.deviceSensor
