/*
 * Builds the signed-in user's state from two remote APIs, a key-value storage and two caches.
 * fetchProfile reads the profile and then the preferences, checks the required fields and stores
 * the resulting User in userCache, and getUser emits from that cache. updateUser and clearUser
 * start work on the class's own scope and return at once, so callers cannot tell when that work
 * finishes. The account id is saved under the "account.user-group-id" key and also pushed into
 * accountIdCache. fetchAccountId stores whatever is already in storage again, which fills the
 * cache from storage.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.openapiAccounts.ktor.OauthUserApi
import com.cymetor.openapiApp2.ktor.MeApi
import com.cymetor.shared.cache.AccountIdCache
import com.cymetor.shared.cache.UserCache
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.User
import com.cymetor.shared.domain.model.UserId
import com.cymetor.shared.network.api.MissingDataError
import com.cymetor.shared.network.api.converter.asDomainModel
import com.cymetor.shared.storage.KeyValueStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UserRepositoryImpl : UserRepository, KoinComponent {

    private val logger = Logger("UserRepositoryImpl")

    /**
     * SupervisorJob stops one failed launch from cancelling the scope, so later updateUser or
     * clearUser calls still run.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val meApi2: MeApi = get()
    private val oauthUserApi: OauthUserApi = get()

    private val keyValueStorage: KeyValueStorage = get()

    private val userCache: UserCache = get()
    private val accountIdCache: AccountIdCache = get()

    override fun isUserLoggedIn(): Boolean {
        // Being logged in needs both a saved account id and the "country" flag; an account id
        // alone returns false.
        return hasAccountId && hasCountry
    }

    private val hasAccountId: Boolean
        get() = keyValueStorage.getString("account.user-group-id") != null

    private val hasCountry: Boolean
        get() = keyValueStorage.getBoolean("country")

    @Throws(MissingDataError::class)
    override suspend fun fetchProfile(): User {
        // The profile call runs before the preferences call, and an exception from either one
        // leaves userCache unchanged.
        val profile = oauthUserApi.getUserProfile().body()
        val preferences = meApi2.getPreferences().body()
        val userId = preferences.userId
        val name =
            profile.name ?: throw MissingDataError("user name was null")
        val email =
            profile.email ?: throw MissingDataError("user email was null")
        val units = preferences.units.asDomainModel()
        val supportUserHash = preferences.supportUserHash
        // Null name and email were already rejected above; these checks also reject empty strings,
        // and userId is checked first.
        if (userId.isEmpty()) {
            throw MissingDataError("UserId was not found in the user profile response")
        }
        if (email.isEmpty()) {
            throw MissingDataError("Email was not found in the user profile response.")
        }
        if (name.isEmpty()) {
            throw MissingDataError("Name was not found in the user profile response.")
        }
        if (supportUserHash.isNullOrEmpty()) {
            throw MissingDataError("The appropriate support hash was not found in the user profile response.")
        }
        // The cache is written only after every check has passed, so getUser never emits a user
        // that failed validation.
        return User(
            UserId.fromCloudId(userId),
            name,
            email,
            units,
            supportUserHash,
        ).also { userCache.store(it) }
    }

    override fun getAccountId(): Flow<AccountId?> = accountIdCache.data

    override fun getUser(): Flow<User?> = userCache.getDataFlow()

    override fun updateUser() {
        // Any error, such as MissingDataError, is only logged, and the cache keeps its previous
        // user.
        coroutineScope.launch {
            try {
                fetchProfile()
            } catch (t: Throwable) {
                logger.error(LogMessage("Could not update the user cache."), t)
            }
        }
    }

    override fun clearUser() {
        coroutineScope.launch {
            userCache.clear()
        }
    }

    /**
     * Returns null when the key is missing. Otherwise it writes the same value back through
     * storeAccountId, so accountIdCache is filled from storage.
     */
    override suspend fun fetchAccountId(): AccountId? = withContext(Dispatchers.Default) {
        keyValueStorage.getString("account.user-group-id")?.let {
            AccountId.fromCloudId(it).also { accountId ->
                storeAccountId(accountId)
            }
        }
    }

    override suspend fun storeAccountId(accountId: AccountId) {
        withContext(Dispatchers.Default) {
            // This is the same key that hasAccountId and fetchAccountId read.
            keyValueStorage.setString("account.user-group-id", accountId.toString())
            accountIdCache.store(accountId)
        }
    }
}
