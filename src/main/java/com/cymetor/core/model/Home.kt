/*
 * Serializable home record whose equality ignores the coordinate and whose hash and text form use
 * only id and name.
 */
package com.cymetor.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Home(
    val id: HomeId,
    val name: String,
    val coordinate: Coordinate? = null,
    val address: String? = null,
    val postalCode: String? = null,
    val countryCode: String? = null,
) {
    // The coordinate is not part of equality.
    override fun equals(other: Any?): Boolean =
        other is Home &&
                other.id == id &&
                other.name == name &&
                other.address == address &&
                other.postalCode == postalCode &&
                other.countryCode == countryCode

    /**
     * Hashes only id and name, fields that equals also compares, so equal homes always share a
     * hash.
     */
    override fun hashCode(): Int {
        var result = id.value.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    /**
     * Address, postal code, country and coordinate are left out of the text.
     */
    override fun toString(): String = "Home(id='$id', name='$name')"
}
