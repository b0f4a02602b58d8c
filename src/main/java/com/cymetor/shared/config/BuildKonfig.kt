package com.cymetor.shared.config

/**
 * The settings the build would generate (BuildKonfig). Every base URI points at this machine, where
 * the replacement server of stubs/ listens; OAUTH2_REDIRECT_URI keeps the app's own scheme. Keys and
 * tokens are placeholders that unlock nothing ("<CHANGE-THIS>" is the value the app treats as unset).
 * CONFIG_WEBSOCKET_URI is where the air purifier websocket connects (wss://<config host> on the real service).
 */
object BuildKonfig {
    val ACCOUNTS_API_BASE_URI: String = "http://127.0.0.1:8080/accounts"
    val APP_API_BASE_URI: String = "http://127.0.0.1:8080/app"
    val APP_API_2_BASE_URI: String = "http://127.0.0.1:8080/app2"
    val APP_BASE_URI: String = "http://127.0.0.1:8080/web"
    val CONFIG_BASE_URI: String = "127.0.0.1"
    val CONFIG_WEBSOCKET_URI: String = "ws://127.0.0.1:8080"
    val CONFIG_REST_BASE_URI: String = "http://127.0.0.1:8080/config"
    val E_COMMERCE_BASE_URI: String = "http://127.0.0.1:8080/shop"
    val OAUTH2_BASE_URI: String = "http://127.0.0.1:8080/oauth2"
    val OAUTH2_REDIRECT_URI: String = "cymetor://oauth2/callback"
    val OUTDOOR_SAMPLES_BASE_URI: String = "http://127.0.0.1:8080/outdoor"
    val PEGASUS_SAMPLES_BASE_URI: String = "http://127.0.0.1:8080/samples"
    val CLIENT_ID: String = "cymetor-android"
    val CLIENT_SECRET: String = "<CHANGE-THIS>"
    val GOOGLE_PLACES_API_KEY: String = "<CHANGE-THIS>"
    // Shaped as the Intercom SDK requires of a key ("android_sdk-" and 52 characters at least), or it refuses to start.
    val INTERCOM_API_KEY: String = "android_sdk-<CHANGE-THIS>000000000000000000000000000"
    val INTERCOM_APP_ID: String = "<CHANGE-THIS>"
    val TWILIO_SEGMENT_PROJECT_TOKEN: String = "<CHANGE-THIS>"
    val UNLEASH_FRONTEND_TOKEN: String = "<CHANGE-THIS>"
    val UNLEASH_ENVIRONMENT: String = "development"
    val KEY_VALUE_STORAGE_NAME: String = "cymetor"
}
