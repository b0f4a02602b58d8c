/*
 * Mapper-side view of one synced batch, with one sealed variant per device family. Every variant
 * carries an id, the firmware version bytes and the sync time. Tern and Raven hold one Sample,
 * Gen1 holds one Sample plus data-set info and battery status, and Griffin and Merlin hold
 * data-set info with many Samples. Each variant overrides equals and hashCode, because the
 * generated versions would compare ByteArray fields by reference, and each picks its own fields
 * for the comparison.
 */
package com.cymetor.shared.db.samples.mapper

sealed interface Batch {
    val id: Long

    val firmwareVersionsData: ByteArray
    val syncedAt: Long

    data class Tern(
        override val id: Long,
        val data: Sample,
        override val firmwareVersionsData: ByteArray,
        override val syncedAt: Long,
    ) : Batch {
        // Equality is based on the sample bytes only
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Tern
            if (!data.bytes.contentEquals(other.data.bytes)) return false
            return true
        }

        /**
         * Hashes only the sample bytes, which matches equals, so equal Terns hash alike. An empty
         * byte array has a content hash of 1, which gives 32.
         */
        override fun hashCode(): Int {
            var result = 31 + data.bytes.contentHashCode()
            return result
        }
    }

    data class Raven(
        override val id: Long,
        val data: Sample,
        override val firmwareVersionsData: ByteArray,
        override val syncedAt: Long,
    ) : Batch {
        /**
         * Same rule as Tern: only the sample bytes' content counts. Two Ravens with different ids,
         * firmware data or syncedAt compare equal when their bytes match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Raven
            if (!data.bytes.contentEquals(other.data.bytes)) return false
            return true
        }

        override fun hashCode(): Int {
            return 31 + data.bytes.contentHashCode()
        }
    }

    data class Gen1Batch(
        override val id: Long,
        val dataSetInfo: ByteArray,
        val samples: Sample,
        override val firmwareVersionsData: ByteArray,
        override val syncedAt: Long,
        val batteryStatus: ByteArray,
    ) : Batch {
        /**
         * Compares id, the Sample's own equals and the content of dataSetInfo. batteryStatus,
         * firmwareVersionsData and syncedAt play no part, so batches differing only there are
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Gen1Batch
            if (id != other.id) return false
            if (samples != other.samples) return false
            if (!dataSetInfo.contentEquals(other.dataSetInfo)) return false
            return true
        }

        /**
         * Uses the same three fields as equals and combines them as 31 * previous + next. For id 2
         * it starts at 2, then becomes 62 + the samples hash.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + samples.hashCode()
            result = 31 * result + dataSetInfo.contentHashCode()
            return result
        }
    }

    data class GriffinBatch(
        override val id: Long,
        val dataSetInfo: ByteArray,
        val samples: Iterable<Sample>,
        override val firmwareVersionsData: ByteArray,
        override val syncedAt: Long,
    ) : Batch {
        /**
         * samples is compared with the Iterable's own equals, so whether two batches match depends
         * on the concrete collection passed in. Element-wise comparison only happens when the
         * collection compares its elements.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as GriffinBatch
            if (id != other.id) return false
            if (samples != other.samples) return false
            if (!dataSetInfo.contentEquals(other.dataSetInfo)) return false
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + samples.hashCode()
            result = 31 * result + dataSetInfo.contentHashCode()
            return result
        }
    }

    data class MerlinBatch(
        override val id: Long,
        val dataSetInfo: ByteArray,
        val samples: Iterable<Sample>,
        override val firmwareVersionsData: ByteArray,
        override val syncedAt: Long,
    ) : Batch {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as MerlinBatch
            if (id != other.id) return false
            if (samples != other.samples) return false
            if (!dataSetInfo.contentEquals(other.dataSetInfo)) return false
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + samples.hashCode()
            result = 31 * result + dataSetInfo.contentHashCode()
            return result
        }
    }
}
