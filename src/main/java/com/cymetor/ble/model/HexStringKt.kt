package com.cymetor.ble.model
