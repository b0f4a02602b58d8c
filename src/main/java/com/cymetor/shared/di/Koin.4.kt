package com.cymetor.shared.di

import com.cymetor.openapiAccounts.ktor.OauthTokenApi
import com.cymetor.openapiAccounts.ktor.OauthUserApi
import com.cymetor.openapiApp.ktor.DevicesApi
import com.cymetor.openapiApp.ktor.SegmentsApi
import com.cymetor.openapiApp2.ktor.ConfigApi
import com.cymetor.openapiApp2.ktor.ConsentsApi
import com.cymetor.openapiApp2.ktor.DiagnosticsAdviceApi
import com.cymetor.openapiApp2.ktor.FirmwareApi
import com.cymetor.openapiApp2.ktor.FirmwareV2Api
import com.cymetor.openapiApp2.ktor.LocationsApi
import com.cymetor.openapiApp2.ktor.MeApi
import com.cymetor.openapiApp2.ktor.ReferralsApi
import com.cymetor.openapiApp2.ktor.SamplesApi
import com.cymetor.openapiApp2.ktor.ServerApi
import com.cymetor.openapiApp2.ktor.SleepApi
import com.cymetor.openapiApp2.ktor.ThresholdsApi
import com.cymetor.openapiApp2.ktor.V2Api
import com.cymetor.openapiApp2.ktor.DevicesApi as DevicesApi2
import com.cymetor.openapiPegasusSamples.ktor.SamplesApi as SamplesPegApi
import com.cymetor.openapiConfig.ktor.ConfigApi as ConfigApi1
import com.cymetor.openapiOutdoorSamples.ktor.DefaultApi
import com.cymetor.shared.config.BuildKonfig
import com.cymetor.shared.network.api.AirPurifierWebSocketClient
import com.cymetor.shared.network.websocket.WebSocketClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named

// Registers the API client factories for the app, accounts, outdoor samples and config services.
private fun Module.declareAPIs() {
    // App APIs
    factory<SegmentsApi> {
        // Each factory builds a new client on every resolution. The base URI and the qualified
        // HTTP client config come in pairs per service, so changing one without the other sends
        // requests with another service's client setup.
        SegmentsApi(
            baseUrl = BuildKonfig.APP_API_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API))
        )
    }
    factory<OauthTokenApi> {
        // Unlike the other clients, this resolves the unqualified HTTP client config. A default,
        // unnamed binding must exist, or resolving OauthTokenApi fails at runtime.
        OauthTokenApi(
            baseUrl = BuildKonfig.ACCOUNTS_API_BASE_URI,
            httpClientConfig = get()
        )
    }

    factory<OauthUserApi> {
        OauthUserApi(
            baseUrl = BuildKonfig.ACCOUNTS_API_BASE_URI,
            httpClientConfig = get(named(Qualifier.AUTHENTICATION))
        )
    }
    factory<LocationsApi> {
        LocationsApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    // This is the openapiApp DevicesApi on APP_API. DevicesApi2 below is a different generated
    // class with the same simple name, so the imports must keep the alias.
    factory<DevicesApi>() {
        DevicesApi(
            baseUrl = BuildKonfig.APP_API_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API))
        )
    }
    // Aliased openapiApp2 DevicesApi, bound to APP_API_2. Both device clients can be injected side
    // by side because their types differ.
    factory<DevicesApi2> {
        DevicesApi2(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<DiagnosticsAdviceApi> {
        DiagnosticsAdviceApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<ServerApi> {
        ServerApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<MeApi> {
        MeApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<ConfigApi> {
        ConfigApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<ThresholdsApi> {
        ThresholdsApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<FirmwareApi> {
        FirmwareApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<FirmwareV2Api> {
        FirmwareV2Api(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<V2Api> {
        V2Api(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<SamplesApi> {
        SamplesApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    // Aliased to avoid a clash with the openapiApp2 SamplesApi above. It uses its own base URI and
    // qualifier.
    factory<SamplesPegApi> {
        SamplesPegApi(
            baseUrl = BuildKonfig.PEGASUS_SAMPLES_BASE_URI,
            httpClientConfig = get(named(Qualifier.PEGASUS_SAMPLES))
        )
    }
    factory<ConsentsApi> {
        ConsentsApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }

    factory<SleepApi> {
        SleepApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    // Callers ask for WebSocketClient and receive an AirPurifierWebSocketClient. Its arguments are
    // positional and use CONFIG, not CONFIG_REST.
    factory<WebSocketClient> {
        AirPurifierWebSocketClient(
            BuildKonfig.CONFIG_BASE_URI,
            get(named(Qualifier.CONFIG)),
        )
    }

    // Outdoor Samples API
    factory<DefaultApi> {
        DefaultApi(
            baseUrl = BuildKonfig.OUTDOOR_SAMPLES_BASE_URI,
            httpClientConfig = get(named(Qualifier.OUTDOOR_SAMPLES))
        )
    }

    // Config REST API
    factory<ConfigApi1> {
        // ConfigApi1 is the openapiConfig client, separate from the openapiApp2 ConfigApi. It has
        // its own base URI and qualifier.
        ConfigApi1(
            baseUrl = BuildKonfig.CONFIG_REST_BASE_URI,
            httpClientConfig = get(named(Qualifier.CONFIG_REST))
        )

    }
    factory<ReferralsApi> {
        ReferralsApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
}
