/*
 * Gives InMemoryCache a distinct type that is fixed to Boolean values.
 */
package com.cymetor.shared.network.session.cache

import com.cymetor.shared.cache.InMemoryCache

class AuthSessionValidityCache : InMemoryCache<Boolean>()
