/*
 * Home keyed by id and name. Equality, hashing and toString ignore coordinate and the mutable
 * address.
 */
package com.cymetor.shared.domain.model

data class Home(
    val id: String,
    val name: String,
    val coordinate: Coordinate? = null,
    var address: String? = null
) {
    /**
     * Two homes that differ only in coordinate or address are equal, and hashCode matches that.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Home) {
            return other.id == this.id && other.name == this.name
        }
        return false
    }

    override fun hashCode(): Int {
        return 31 * id.hashCode() + name.hashCode()
    }

    override fun toString(): String {
        return "Home(id='$id', name='$name')"
    }
}

/**
 * Compares id with the HomeId's toString form and ignores name, unlike equals.
 */
infix fun Home.hasSameIdAs(homeId: HomeId): Boolean = id == homeId.toString()

infix fun Home.hasSameIdAs(home: Home): Boolean = id == home.id

infix fun Home.hasSameIdAs(id: String): Boolean = this.id == id
