package com.cymetor.ble.client.model
