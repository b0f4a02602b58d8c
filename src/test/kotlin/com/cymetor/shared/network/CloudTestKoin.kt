package com.cymetor.shared.network

import android.net.Uri
import com.cymetor.openapiAccounts.ktor.OauthTokenApi
import com.cymetor.openapiAccounts.ktor.OauthUserApi
import com.cymetor.openapiApp2.ktor.LocationsApi
import com.cymetor.openapiApp2.ktor.MeApi
import com.cymetor.shared.cache.AccountIdCache
import com.cymetor.shared.cache.CacheUpdateRunner
import com.cymetor.shared.cache.CacheUpdateScheduler
import com.cymetor.shared.cache.InMemoryCacheChangeApplier
import com.cymetor.shared.cache.LocationsCache
import com.cymetor.shared.cache.UserCache
import com.cymetor.shared.cache.UserCacheImpl
import com.cymetor.shared.cache.UserUnitsCache
import com.cymetor.shared.config.BuildKonfig
import com.cymetor.shared.di.Qualifier
import com.cymetor.shared.domain.AccountRepository
import com.cymetor.shared.domain.AccountRepositoryImpl
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.HomeRepositoryImpl
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.UserRepositoryImpl
import com.cymetor.shared.network.api.CustomHttpClientConfig
import com.cymetor.shared.network.api.TokenInterceptor
import com.cymetor.shared.network.oauth.OAuth2Config
import com.cymetor.shared.network.session.cache.AuthSessionValidityCache
import com.cymetor.shared.network.session.repository.AuthSessionRepository
import com.cymetor.shared.network.session.repository.AuthSessionRepositoryImpl
import com.cymetor.shared.network.session.usecase.GetAuthSessionUseCase
import com.cymetor.shared.network.session.usecase.GetAuthSessionUseCaseImpl
import com.cymetor.shared.network.session.usecase.UpdateAuthSessionUseCase
import com.cymetor.shared.network.session.usecase.UpdateAuthSessionUseCaseImpl
import com.cymetor.shared.storage.KeyValueStorage
import com.cymetor.shared.usecase.GetHomesUseCase
import com.cymetor.shared.usecase.GetHomeUseCaseImpl
import com.cymetor.shared.usecase.LoginUserUseCase
import com.cymetor.shared.usecase.LoginUserUseCaseImpl
import com.cymetor.shared.usecase.UpdateHomeLocationUseCaseImpl
import com.cymetor.shared.usecase.UpdateHomeUseCase
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The part of the app's Koin graph (shared/di Koin.kt and KoinKt.kt, not yet in the build) that signing in and the
 * account calls go through, declared as those files declare it: the HTTP client configs with their token
 * interceptors, the generated API clients on BuildKonfig's base URIs, the session, user and account repositories
 * and the sign-in use cases.
 */
internal fun cloudSessionModule(): Module = module {
    // Koin.kt commonModule()
    single<KeyValueStorage> { KeyValueStorage(BuildKonfig.KEY_VALUE_STORAGE_NAME) }
    single { UserUnitsCache() }
    single { AccountIdCache() }
    single<UserCache> { UserCacheImpl() }
    single { AuthSessionValidityCache() }

    // KoinKt.kt declareHttpClientConfigs()
    single { CustomHttpClientConfig() }
    single(named(Qualifier.AUTHENTICATION)) {
        CustomHttpClientConfig(tokenInterceptorFeature = TokenInterceptor.Feature(TokenInterceptor()))
    }
    single(named(Qualifier.APP_API_2)) {
        CustomHttpClientConfig(tokenInterceptorFeature = TokenInterceptor.Feature(TokenInterceptor()))
    }

    // Koin.kt declareAPIs()
    factory<OauthTokenApi> { OauthTokenApi(baseUrl = BuildKonfig.ACCOUNTS_API_BASE_URI, httpClientConfig = get()) }
    factory<OauthUserApi> {
        OauthUserApi(baseUrl = BuildKonfig.ACCOUNTS_API_BASE_URI, httpClientConfig = get(named(Qualifier.AUTHENTICATION)))
    }
    factory<MeApi> { MeApi(baseUrl = BuildKonfig.APP_API_2_BASE_URI, httpClientConfig = get(named(Qualifier.APP_API_2))) }

    // KoinKt.kt declareRepositories() and declareUseCases()
    factory<AccountRepository> { AccountRepositoryImpl() }
    factory<UserRepository> { UserRepositoryImpl() }
    factory<AuthSessionRepository> { AuthSessionRepositoryImpl() }
    factory<LoginUserUseCase> { LoginUserUseCaseImpl() }
    factory<UpdateAuthSessionUseCase> { UpdateAuthSessionUseCaseImpl() }
    factory<GetAuthSessionUseCase> { GetAuthSessionUseCaseImpl() }
}

/** The homes part of the app's Koin graph, declared as Koin.kt and KoinKt.kt declare it. */
internal fun cloudHomesModule(): Module = module {
    // Koin.kt commonModule()
    single { LocationsCache() }
    single(named<LocationsCache>()) { CacheUpdateRunner() }
    single<CacheUpdateScheduler>(named<LocationsCache>()) {
        CacheUpdateScheduler(cacheUpdateRunner = get(named<LocationsCache>()))
    }
    single(named<LocationsCache>()) { InMemoryCacheChangeApplier(get<LocationsCache>()) }
    // Koin.kt declareAPIs()
    factory<LocationsApi> {
        LocationsApi(baseUrl = BuildKonfig.APP_API_2_BASE_URI, httpClientConfig = get(named(Qualifier.APP_API_2)))
    }
    // KoinKt.kt declareRepositories() and declareUseCases()
    factory<HomeRepository> { HomeRepositoryImpl() }
    factory<GetHomesUseCase> { GetHomeUseCaseImpl() }
    factory<UpdateHomeUseCase> { UpdateHomeLocationUseCaseImpl() }
}

/**
 * What the sign-in web page does for AuthenticationViewModel: opens the login URL it builds (OAuth2Config's
 * authorization URI with client id, redirect URI, response type and state) and returns the code of the redirect to
 * the app's redirect URI, after checking that the redirect carries the state sent.
 */
internal fun codeFromLoginRedirect(): String {
    val state = UUID.randomUUID().toString()
    val url = Uri.parse(OAuth2Config.AuthorizationUri.BASE).buildUpon()
        .appendQueryParameter("client_id", OAuth2Config.CLIENT_ID)
        .appendQueryParameter("redirect_uri", OAuth2Config.REDIRECT_URI)
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("state", state)
        .build()
        .toString()
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    try {
        check(connection.responseCode / 100 == 3) { "login page answered ${connection.responseCode}" }
        val redirect = Uri.parse(connection.getHeaderField("Location"))
        check(redirect.toString().startsWith(OAuth2Config.REDIRECT_URI)) { "redirected to $redirect" }
        check(redirect.getQueryParameter("state") == state) { "state not returned" }
        return checkNotNull(redirect.getQueryParameter("code")) { "no code in $redirect" }
    } finally {
        connection.disconnect()
    }
}
