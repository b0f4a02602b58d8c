/*
 * Holds one Merlin sample row: an id, the owning batch id, and a byte payload. The payload is
 * printed, compared and hashed by content through the overridden toString, equals and hashCode.
 */
package com.cymetor.shared.db.samples

data class Merlin_sample(
    val merlin_sample_id: Long,
    val merlin_sample_fk_batch_id: Long,
    val merlin_sample_data: ByteArray
) {
    override fun toString(): String = """
  |Merlin_sample [
  |  merlin_sample_id: $merlin_sample_id
  |  merlin_sample_fk_batch_id: $merlin_sample_fk_batch_id
  |  merlin_sample_data: ${merlin_sample_data.contentToString()}
  |]
  """.trimMargin()

    /**
     * The ids are compared first and the bytes last with contentEquals. This way a cheap id
     * mismatch returns false before any array is scanned.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Merlin_sample) return false

        if (merlin_sample_id != other.merlin_sample_id) return false
        if (merlin_sample_fk_batch_id != other.merlin_sample_fk_batch_id) return false
        if (!(merlin_sample_data contentEquals other.merlin_sample_data)) return false

        return true
    }

    /**
     * Uses the same fields as equals, with contentHashCode for the array and the factor 31 between
     * steps.
     */
    override fun hashCode(): Int {
        var result = merlin_sample_id.hashCode()
        result = 31 * result + merlin_sample_fk_batch_id.hashCode()
        result = 31 * result + merlin_sample_data.contentHashCode()
        return result
    }
}
