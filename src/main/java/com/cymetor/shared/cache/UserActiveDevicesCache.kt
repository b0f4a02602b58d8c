/*
 * Caches the active device list together with the account it belongs to.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.Device

class UserActiveDevicesCache : UserDataCache<List<Device>>()
