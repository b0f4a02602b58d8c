package com.cymetor.shared.di

import com.cymetor.shared.network.api.AppApiCallExceptionHandler
import com.cymetor.shared.network.api.CustomHttpClientConfig
import com.cymetor.shared.network.api.CustomWebSocketClientConfig
import com.cymetor.shared.network.api.TokenInterceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named

// Registers the HTTP and WebSocket client configurations as singletons, one per backend qualifier.
private fun Module.declareHttpClientConfigs() {
    // The unqualified definition carries no token feature, so anything that injects it without a
    // qualifier sends requests without the interceptor.
    single {
        CustomHttpClientConfig()
    }
    // Each qualified config builds its own TokenInterceptor instance, so the backends do not share
    // one.
    single(named(Qualifier.AUTHENTICATION)) {
        CustomHttpClientConfig(
            tokenFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    // Only the APP_API client gets AppApiCallExceptionHandler.
    single(named(Qualifier.APP_API)) {
        CustomHttpClientConfig(
            httpCallExceptionHandler = AppApiCallExceptionHandler(),
            tokenFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    single(named(Qualifier.APP_API_2)) {
        CustomHttpClientConfig(
            tokenFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    single(named(Qualifier.PEGASUS_SAMPLES)) {
        CustomHttpClientConfig(
            tokenFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    // CONFIG is registered as a WebSocket config, not an HTTP one.
    single(named(Qualifier.CONFIG)) {
        CustomWebSocketClientConfig(
            tokenFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    single(named(Qualifier.OUTDOOR_SAMPLES)) {
        CustomHttpClientConfig(
            tokenFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    single(named(Qualifier.CONFIG_REST)) {
        CustomHttpClientConfig(
            tokenFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
}
