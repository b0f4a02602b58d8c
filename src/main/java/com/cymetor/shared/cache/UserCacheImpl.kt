/*
 * Keeps the user in one MutableStateFlow read by getValue and getDataFlow; storing an equal user
 * emits nothing new to collectors.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class UserCacheImpl : UserCache {
    private val state = MutableStateFlow<User?>(null)

    override fun store(user: User) {
        state.value = user
    }

    override fun clear() {
        state.value = null
    }

    override fun getValue(): User? = state.value

    override fun getDataFlow(): Flow<User?> = state
}
