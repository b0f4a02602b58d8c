/*
 * Models the steps and outcomes of a firmware image transfer as a closed set of event values.
 * Steps with no data are singleton objects, while data classes carry a device id, block size,
 * block progress, a version string or an error. Each variant overrides toString with a Sequence::
 * prefix so that logs name the step and its fields.
 */
package com.cymetor.ble.model.firmware.oad

import com.cymetor.ble.asHexString

sealed interface Sequence {
    /**
     * Emits the value held by the argument on that argument's subject; the receiving Sequence
     * instance itself is neither passed on nor used.
     */
    fun next(oadSubjectValue: PublishSubjectValue) {
        oadSubjectValue.subject.onNext(oadSubjectValue.value)
    }

    object DidEnableFirmwareImage: Sequence {
        override fun toString(): String {
            return "Sequence::DidEnableFirmwareImage"
        }
    }
    object DidWriteFirmwareHeader: Sequence {
        override fun toString(): String {
            return "Sequence::DidWriteFirmwareHeader"
        }
    }
    object DidCompleteBlockTransfer: Sequence {
        override fun toString(): String {
            return "Sequence::DidCompleteBlockTransfer"
        }
    }
    data class DidGetDeviceId(val deviceId: ByteArray): Sequence {
        /**
         * Compares array contents because the generated data-class equals would compare ByteArray
         * references, so two events with equal ids read separately would differ; hashCode matches
         * this by using contentHashCode.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || (other is DidGetDeviceId && deviceId.contentEquals(other.deviceId))
        }
        override fun hashCode(): Int {
            return deviceId.contentHashCode()
        }
        override fun toString(): String {
            return "Sequence::DidGetDeviceId{deviceId=${deviceId.asHexString()}}"
        }
    }

    data class DidGetBlockSize(val blockSize: Int): Sequence {
        override fun toString(): String {
            return "Sequence::DidGetBlockSize{blockSize=$blockSize}"
        }
    }

    data class DidTransferBlock(val blockNo: Long, val blocksCount: Long) : Sequence {
        override fun toString(): String {
            return "Sequence::DidTransferBlock{blockNo=$blockNo, blocksCount=$blocksCount}"
        }
    }

    data class IsReady(val ccVersion: String): Sequence {
        override fun toString(): String {
            return "Sequence::IsReady{ccVersion=$ccVersion}"
        }
    }

    data class Failure(val error: Throwable): Sequence {
        override fun toString(): String {
            return "Sequence::Failure{error=$error}"
        }
    }
}
