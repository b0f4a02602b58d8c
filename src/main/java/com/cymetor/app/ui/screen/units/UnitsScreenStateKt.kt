package com.cymetor.app.ui.screen.units
