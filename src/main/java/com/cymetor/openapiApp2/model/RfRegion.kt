package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
enum class RfRegion(val value: kotlin.String) {

    UNSUPPORTED("UNSUPPORTED"),

    NORTH_AMERICA("NORTH_AMERICA"),

    EUROPE("EUROPE"),

    ASIA_1("ASIA_1"),

    OCEANIA_JAPAN("OCEANIA_JAPAN"),

    INDIA("INDIA"),

    EU_TEST_1("EU_TEST_1"),

    EU_TEST_2("EU_TEST_2"),

    /**
     * EU and EUROPE, like US and NORTH_AMERICA, are separate constants; decode never maps one to
     * the other.
     */
    EU("EU"),

    US("US");

    /**
     * Returns [value] instead of the enum variable name.
     */
    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Converts the enum to its string value.
         *
         * @param data The value representing the enum.
         * @return data.toString() The enum as a string, or null if data is not an RfRegion.
         */
        fun encode(data: Any?): kotlin.String? =
            if (data is RfRegion) {
                "$data"
            } else {
                // decode(encode(x)) returns x for every constant, because encode yields value and
                // decode matches it.
                null
            }

        /**
         * Converts a string to its enum value, ignoring case.
         *
         * @param data The enum as a string.
         * @return enum The value representing the enum, or null if unknown.
         */
        fun decode(data: Any?): RfRegion? {
            data ?: return null
            val normalizedData = "$data".lowercase()
            // Matching is on the whole lowercased name, so "eu_test_1" decodes to EU_TEST_1 but
            // "eu test 1" returns null.
            RfRegion.values().forEach { value ->
                if (data == value) {
                    return value
                }
                if (normalizedData == "$value".lowercase()) {
                    return value
                }
            }
            return null
        }
    }
}
