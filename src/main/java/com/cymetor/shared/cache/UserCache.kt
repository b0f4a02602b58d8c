package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.User
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user's profile.
 */
interface UserCache {
    fun store(user: User)
    fun clear()
    fun getValue(): User?

    /**
     * Emits the current user at once, null while none is stored.
     */
    fun getDataFlow(): Flow<User?>
}
