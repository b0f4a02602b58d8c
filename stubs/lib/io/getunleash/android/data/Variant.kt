// Stands in for the Unleash Android SDK's Variant (io.getunleash.android.data, not served here): the variant a
// toggle has for the current context, by name ("disabled" when it has none).
package io.getunleash.android.data

data class Variant(val name: String)
