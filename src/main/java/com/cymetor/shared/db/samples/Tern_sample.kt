/*
 * Holds one stored Tern sample row: its id, the batch it belongs to and its raw bytes. toString
 * and hashCode both use the array's content.
 */
package com.cymetor.shared.db.samples

public data class Tern_sample(
  public val tern_sample_id: Long,
  public val tern_sample_fk_batch_id: Long,
  public val tern_sample_data: ByteArray,
) {
  /**
   * contentToString prints the bytes, for example [1, 2], instead of the array's identity, and
   * trimMargin drops everything up to each leading bar.
   */
  override fun toString(): String = """
  |Tern_sample [
  |  tern_sample_id: $tern_sample_id
  |  tern_sample_fk_batch_id: $tern_sample_fk_batch_id
  |  tern_sample_data: ${tern_sample_data.contentToString()}
  |]
  """.trimMargin()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Tern_sample) return false

    if (tern_sample_id != other.tern_sample_id) return false
    if (tern_sample_fk_batch_id != other.tern_sample_fk_batch_id) return false
    if (tern_sample_data != other.tern_sample_data) return false

    return true
  }

  /**
   * Folds the fields with factor 31: ids 1 and 2 give 31 * 1 + 2 = 33, and the result is then 31 *
   * 33 plus the array's content hash.
   */
  override fun hashCode(): Int {
    var result = tern_sample_id.hashCode()
    result = 31 * result + tern_sample_fk_batch_id.hashCode()
    result = 31 * result + tern_sample_data.contentHashCode()
    return result
  }
}
