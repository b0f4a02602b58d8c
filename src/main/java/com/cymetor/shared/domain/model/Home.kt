package com.cymetor.shared.domain.model

data class Home(
    val id: String,
    val name: String,
    val coordinate: Coordinate? = null,
    var address: String? = null
) {
    /**
     * Only id and name count, so changing address leaves equality and hash unchanged.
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
