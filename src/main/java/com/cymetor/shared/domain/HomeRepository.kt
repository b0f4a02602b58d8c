/*
 * Declares the home operations for an account: homes read as flows, a single selected home id, and
 * creating, renaming and moving, and deleting homes. Calls marked @Throws let their exceptions
 * reach callers from code that needs declared exceptions.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.core.model.Coordinate
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HomeId

import kotlinx.coroutines.flow.Flow

internal interface HomeRepository {
    @Throws(Throwable::class)
    suspend fun getHomes(accountId: AccountId): Flow<List<Home>?>

    /**
     * Unlike getHomes, this flow's list is non-null and the function is not suspending.
     */
    fun getHomesForLocationUpdate(accountId: AccountId): Flow<List<Home>>

    /**
     * The selected id takes no account parameter, so it is not kept per account here.
     */
    suspend fun getSelectedHomeId(): HomeId?

    suspend fun updateSelectedHomeId(homeId: HomeId)

    suspend fun getHomeOrNull(accountId: AccountId, homeId: HomeId): Home?

    @Throws(Throwable::class)
    suspend fun createHome(
        accountId: AccountId,
        homeName: String,
        coordinate: Coordinate?,
        address: String?
    )

    @Throws(Throwable::class)
    suspend fun updateHome(
        accountId: AccountId,
        homeId: HomeId,
        newHomeName: String,
        newHomeCoordinate: Coordinate?,
        address: String?
    )

    @Throws(Throwable::class)
    suspend fun deleteHome(accountId: AccountId, homeId: HomeId)
}
