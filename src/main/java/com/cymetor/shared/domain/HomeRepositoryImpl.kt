/*
 * Manages a user's homes by calling the remote locations API and keeping a per-account locations
 * cache in step with it. Each write (create, update, delete) calls the API first, then applies the
 * same change to the cached list through the change applier, and once that is applied schedules a
 * delayed full refetch from the server. Reads go through getHomes, which refetches at once when
 * the cache is not valid for the account and then returns a flow mapped from the cache's data. The
 * selected home id is kept separately in key-value storage under the "home" key.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.LocationsApi
import com.cymetor.openapiApp2.model.LocationCoordinate
import com.cymetor.openapiApp2.model.LocationToCreateRequest
import com.cymetor.openapiApp2.model.LocationToUpdateRequest
import com.cymetor.shared.cache.CacheUpdateScheduler
import com.cymetor.shared.cache.InMemoryCacheChangeApplier
import com.cymetor.shared.cache.LocationsCache
import com.cymetor.shared.cache.UserData
import com.cymetor.shared.converter.asHome
import com.cymetor.shared.converter.asLocation
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.core.model.Coordinate
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.domain.model.Location
import com.cymetor.shared.domain.model.hasSameIdAs
import com.cymetor.shared.network.api.converter.asApiModel
import com.cymetor.shared.network.api.converter.asDomainModel
import com.cymetor.shared.storage.KeyValueStorage
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

internal class HomeRepositoryImpl : HomeRepository, KoinComponent {
    private val logger: Logger = Logger("HomeRepositoryImpl")
    private val locationsApi: LocationsApi = get()
    private val locationsCache: LocationsCache = get()
    private val keyValueStorage: KeyValueStorage = get()
    /**
     * The scheduler and the change applier are both resolved with the LocationsCache qualifier, so
     * they act on the same locations cache that the other fields read.
     */
    private val locationsCacheUpdateScheduler: CacheUpdateScheduler = get(qualifier = named<LocationsCache>())
    private val locationsCacheChangeApplier: InMemoryCacheChangeApplier<UserData<List<Location>>> =
        get(qualifier = named<LocationsCache>())

    /**
     * Builds the cached Home from the server's response, so it carries the server-assigned id. The
     * list is then re-sorted by name, which places the new home in alphabetical position.
     */
    override suspend fun createHome(accountId: AccountId, homeName: String, coordinate: Coordinate?, address: String?) =
        withContext(Dispatchers.Default) {
            val newHome = locationsApi.createLocation(
                accountId = accountId.toString(),
                locationToCreateRequest = LocationToCreateRequest(
                    name = homeName,
                    address = address,
                    coordinate = coordinate?.asApiModel()
                )
            ).body()

            // update cache by creating a newly modified cache which adds newHome
            updateCacheLocalFirst(accountId) { homesInCache ->
                (homesInCache + Home(
                    newHome.id,
                    newHome.name,
                    newHome.coordinate?.asDomainModel(),
                    newHome.address
                )).sortedBy(Home::name)
            }
        }

    override suspend fun getHomes(accountId: AccountId): Flow<List<Home>?> = getHomes(Dispatchers.Default, accountId)

    override suspend fun updateHome(
        accountId: AccountId,
        homeId: HomeId,
        newHomeName: String,
        newHomeCoordinate: Coordinate?,
        address: String?
    ) {
        // The response is ignored and the cache edit below uses the arguments passed in. Unlike
        // the other writes, this method does not switch to Dispatchers.Default.
        locationsApi.updateLocation(
            accountId = accountId.toString(),
            locationId = homeId.toString(),
            locationToUpdateRequest = LocationToUpdateRequest(
                address = address,
                coordinate = newHomeCoordinate?.let { LocationCoordinate(it.latitude, it.longitude) },
                name = newHomeName
            )
        )

        // update cache by creating a newly modified cache which modifies the updated location
        updateCacheLocalFirst(accountId) { homesInCache ->
            homesInCache.map { currentHome ->
                if (currentHome.hasSameIdAs(homeId))
                    // Only name, coordinate and address are replaced. If no cached home has this
                    // id, the list is left unchanged.
                    currentHome.copy(name = newHomeName, coordinate = newHomeCoordinate, address = address)
                else
                    currentHome
            }
        }
    }

    override suspend fun deleteHome(accountId: AccountId, homeId: HomeId) = withContext(Dispatchers.Default) {
        // The stored selection is cleared before the API call, so it is gone even if the delete
        // request throws.
        if (keyValueStorage.getString("home") == homeId.toString()) {
            keyValueStorage.remove("home")
        }

        locationsApi.deleteLocation(
            accountId = accountId.toString(),
            locationId = homeId.toString()
        )

        updateCacheLocalFirst(accountId) { homesInCache ->
            homesInCache.filterNot { it.hasSameIdAs(homeId) }
        }

        // Ends the block with Unit so the function's inferred return type is Unit.
        Unit
    }

    override suspend fun getSelectedHomeId(): HomeId? = withContext(Dispatchers.Default) {
        // Returns null when no selection has been stored.
        keyValueStorage.getString("home")?.let { HomeId.fromCloudId(it) }
    }

    override suspend fun updateSelectedHomeId(homeId: HomeId) = withContext(Dispatchers.Default) {
        keyValueStorage.setString("home", homeId.toString())
    }

    override suspend fun getHomeOrNull(accountId: AccountId, homeId: HomeId): Home? {
        // Takes only the first emission, so the result is a one-time snapshot. It is null when the
        // cached list is null or has no home with this id.
        return getHomes(accountId).map { it?.firstOrNull { home -> home.hasSameIdAs(homeId) } }.firstOrNull()
    }

    override fun getHomesForLocationUpdate(accountId: AccountId): Flow<List<Home>> = flow {
        // Keeps only homes whose address is null or empty. Null cache emissions are dropped
        // instead of being forwarded.
        emitAll(getHomes(accountId).mapNotNull { it?.filter { home -> home.address.isNullOrEmpty() } })
    }

    internal suspend fun getHomes(dispatcher: CoroutineDispatcher, accountId: AccountId): Flow<List<Home>?> =
        withContext(dispatcher) {
            // An invalid cache triggers a refetch with zero delay before the flow is returned. The
            // flow itself follows the cache afterwards, so it emits null while the cache is
            // cleared.
            if (!locationsCache.isValid(accountId)) {
                updateCache(accountId = accountId, delayDuration = 0.seconds)
            }

            // The cache holds Location values, and each is converted to a Home on read.
            locationsCache.data.map { userData -> userData?.data?.map { it.asHome() } }
        }

    private suspend fun updateCache(accountId: AccountId, delayDuration: Duration) {
        val logArgs = mapOf("account_id" to accountId)
        logger.info("Trying to retrieve locations…", logArgs)

        locationsCacheUpdateScheduler.scheduleUpdate(delayDuration) {
            try {
                // Requests at most 100 locations with no offset, so only one page is fetched.
                val apiHomes = locationsApi.getLocations(
                    accountId = accountId.toString(),
                    limit = 100,
                    offset = null,
                ).body().data?.map { it.asDomainModel() }

                if (apiHomes == null) {
                    logger.warning("LocationsApi::getLocations() returned null.", logArgs)
                }

                // A null data field is stored as an empty list rather than leaving the previous
                // cache contents in place.
                val homes = apiHomes?.map { home -> home.asLocation() } ?: emptyList()
                locationsCache.store(UserData(accountId = accountId, data = homes))
            } catch (exception: Throwable) {
                // On any failure the cache is cleared and the exception is rethrown, so readers
                // see no stale list and the error reaches the scheduler.
                logger.error("Failed to retrieve locations, clearing local cache.", logArgs, exception)
                locationsCache.clear()
                throw exception
            }
        }
    }

    private suspend fun updateCacheLocalFirst(
        accountId: AccountId,
        localTransformation: suspend (currentHomesInCache: List<Home>) -> List<Home>
    ) {
        // In this branch no local edit is made and no refetch is scheduled.
        if (!locationsCache.isValid(accountId)) {
            // Cache is not valid: clear it, getHomes() will trigger the cache update later.
            locationsCache.clear()
            return
        }

        // The action converts the cached Locations to Homes, applies the transformation, and
        // converts the result back. onUpdated then launches the refetch after
        // DEFAULT_CACHE_SYNC_OFFSET in a new scope that is not tied to the caller. The caller
        // therefore returns without waiting, and a refetch failure does not propagate to it.
        locationsCacheChangeApplier.update(action = { userData ->
            val currentHomesInCache = userData.data.map { it.asHome() }
            val newHomesInCache = localTransformation(currentHomesInCache)
            UserData(accountId = accountId, data = newHomesInCache.map { it.asLocation() })
        }, onUpdated = {
            CoroutineScope(Dispatchers.Default).launch {
                updateCache(accountId = accountId, delayDuration = DEFAULT_CACHE_SYNC_OFFSET)
            }
        })
    }
}
