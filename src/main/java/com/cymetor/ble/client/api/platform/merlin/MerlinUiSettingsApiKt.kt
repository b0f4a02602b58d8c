package com.cymetor.ble.client.api.platform.merlin
