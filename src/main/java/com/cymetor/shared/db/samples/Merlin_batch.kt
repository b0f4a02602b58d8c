/*
 * Holds the per-batch Merlin record: a batch foreign key, a byte blob of data set info, and a
 * sample count. The three overrides handle the blob by content, because the generated data-class
 * members would use array identity and print an array reference.
 */
package com.cymetor.shared.db.samples

data class Merlin_batch(
    val merlin_batch_fk_batch_id: Long,
    val merlin_batch_data_set_info: ByteArray,
    val merlin_batch_sample_count: Long
) {
    override fun toString(): String = """
  |Merlin_batch [
  |  merlin_batch_fk_batch_id: $merlin_batch_fk_batch_id
  |  merlin_batch_data_set_info: ${merlin_batch_data_set_info.contentToString()}
  |  merlin_batch_sample_count: $merlin_batch_sample_count
  |]
  """.trimMargin()

    /**
     * Checks the fields in declaration order and returns false at the first mismatch. The blob is
     * compared with contentEquals, so two copies holding equal bytes are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Merlin_batch) return false

        if (merlin_batch_fk_batch_id != other.merlin_batch_fk_batch_id) return false
        if (!(merlin_batch_data_set_info contentEquals other.merlin_batch_data_set_info)) return false
        if (merlin_batch_sample_count != other.merlin_batch_sample_count) return false

        return true
    }

    /**
     * Combines the key, the blob's contentHashCode and the count with the factor 31. This keeps
     * hashCode consistent with the content-based equals above.
     */
    override fun hashCode(): Int {
        var result = merlin_batch_fk_batch_id.hashCode()
        result = 31 * result + merlin_batch_data_set_info.contentHashCode()
        result = 31 * result + merlin_batch_sample_count.hashCode()
        return result
    }
}
