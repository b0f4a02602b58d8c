/*
 * Holds one Griffin sample row: its own id, the id of the batch it belongs to, and a byte payload.
 * toString, equals and hashCode are overridden so that the payload is printed, compared and hashed
 * by its bytes rather than by array reference.
 */
package com.cymetor.shared.db.samples

data class Griffin_sample(
    val griffin_sample_id: Long,
    val griffin_sample_fk_batch_id: Long,
    val griffin_sample_data: ByteArray
) {
    override fun toString(): String = """
  |Griffin_sample [
  |  griffin_sample_id: $griffin_sample_id
  |  griffin_sample_fk_batch_id: $griffin_sample_fk_batch_id
  |  griffin_sample_data: ${griffin_sample_data.contentToString()}
  |]
  """.trimMargin()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Griffin_sample) return false

        if (griffin_sample_id != other.griffin_sample_id) return false
        if (griffin_sample_fk_batch_id != other.griffin_sample_fk_batch_id) return false
        // contentEquals compares the arrays byte by byte. The generated data-class equals would
        // compare ByteArray references, so two separately read rows with the same bytes would not
        // match.
        if (!(griffin_sample_data contentEquals other.griffin_sample_data)) return false

        return true
    }

    /**
     * Folds the fields in declaration order with the factor 31. contentHashCode hashes the array
     * so that equal rows always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = griffin_sample_id.hashCode()
        result = 31 * result + griffin_sample_fk_batch_id.hashCode()
        result = 31 * result + griffin_sample_data.contentHashCode()
        return result
    }
}
