// Stands in for the Unleash Android SDK's UnleashContext (io.getunleash.android.data, not served here): the user
// id and properties the toggles are fetched for. A property given a null value is left out.
package io.getunleash.android.data

data class UnleashContext(val userId: String?, val properties: Map<String, String>) {
    class Builder {
        private var userId: String? = null
        private val properties = mutableMapOf<String, String>()

        fun userId(userId: String?): Builder = apply { this.userId = userId }
        fun addProperty(key: String, value: String?): Builder = apply { if (value != null) properties[key] = value }
        fun build(): UnleashContext = UnleashContext(userId, properties.toMap())
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}
