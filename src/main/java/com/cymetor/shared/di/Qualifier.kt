/*
 * Seven constants with no fields or behaviour; each is distinguished only by its identity.
 */
package com.cymetor.shared.di

enum class Qualifier {
    AUTHENTICATION,
    APP_API,
    APP_API_2,
    PEGASUS_SAMPLES,
    CONFIG,
    CONFIG_REST,
    OUTDOOR_SAMPLES
}
