/*
 * Holds one Raven sample row: an id, its batch id, and a byte payload. The overridden members
 * treat the payload by content so that rows with equal bytes compare, hash and print alike.
 */
package com.cymetor.shared.db.samples

data class Raven_sample(
    val raven_sample_id: Long,
    val raven_sample_fk_batch_id: Long,
    val raven_sample_data: ByteArray
) {
    override fun toString(): String = """
  |Raven_sample [
  |  raven_sample_id: $raven_sample_id
  |  raven_sample_fk_batch_id: $raven_sample_fk_batch_id
  |  raven_sample_data: ${raven_sample_data.contentToString()}
  |]
  """.trimMargin()

    /**
     * The identity check short-circuits the common same-instance case. A row of another type is
     * never equal, and the payload is compared byte by byte.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Raven_sample) return false

        if (raven_sample_id != other.raven_sample_id) return false
        if (raven_sample_fk_batch_id != other.raven_sample_fk_batch_id) return false
        if (!(raven_sample_data contentEquals other.raven_sample_data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = raven_sample_id.hashCode()
        result = 31 * result + raven_sample_fk_batch_id.hashCode()
        result = 31 * result + raven_sample_data.contentHashCode()
        return result
    }
}
