// Stands in for the Unleash Android SDK's UnleashConfig (io.getunleash.android, not served here): app name, proxy
// (frontend API) URL, client key, polling interval and delayed start, built the way FeatureFlagsManagerImpl builds
// it. The metrics interval is taken but unused: the stand-in client reports no metrics.
package io.getunleash.android

class UnleashConfig(
    val appName: String,
    val proxyUrl: String,
    val clientKey: String,
    val pollingIntervalMillis: Long,
    val delayedInitialization: Boolean,
) {
    class Builder(private val appName: String) {
        private var proxyUrl: String? = null
        private var clientKey: String? = null
        private var pollingIntervalMillis = 60_000L
        private var delayedInitialization = true

        /** `pollingStrategy.interval(ms)`: how often the toggles are fetched again. */
        val pollingStrategy = Strategy { pollingIntervalMillis = it }
        val metricsStrategy = Strategy { }

        inner class Strategy(private val set: (Long) -> Unit) {
            fun interval(millis: Long): Builder {
                set(millis)
                return this@Builder
            }
        }

        fun proxyUrl(url: String): Builder = apply { proxyUrl = url }
        fun clientKey(key: String): Builder = apply { clientKey = key }
        fun delayedInitialization(delayed: Boolean): Builder = apply { delayedInitialization = delayed }

        fun build(): UnleashConfig = UnleashConfig(
            appName,
            requireNotNull(proxyUrl) { "proxyUrl is required" },
            requireNotNull(clientKey) { "clientKey is required" },
            pollingIntervalMillis,
            delayedInitialization,
        )
    }

    companion object {
        fun newBuilder(appName: String): Builder = Builder(appName)
    }
}
