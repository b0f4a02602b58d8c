/*
 * An InMemoryCache specialized to SystemInfo, adding no members of its own.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.SystemInfo

class SystemInfoCache : InMemoryCache<SystemInfo>()
