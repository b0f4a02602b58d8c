/*
 * Lists the states a firmware update reports: started, ongoing, success, no images to update, no
 * image of one given type, and failure with its cause. States without data are singletons and
 * compare by identity.
 */
package com.cymetor.ble.model.firmware.oad

import com.cymetor.ble.model.FirmwareImageType

sealed interface FirmwareUpdateStatus {
    object Started : FirmwareUpdateStatus {
        override fun toString() = "FirmwareUpdateStatus::Started"
    }

    object Ongoing : FirmwareUpdateStatus {
        override fun toString() = "FirmwareUpdateStatus::Ongoing"
    }

    object Success : FirmwareUpdateStatus {
        override fun toString() = "FirmwareUpdateStatus::Success"
    }

    object NoImagesToUpdate : FirmwareUpdateStatus {
        override fun toString() = "FirmwareUpdateStatus::NoImagesToUpdate"
    }

    data class NoImageToUpdate(val firmwareImageType: FirmwareImageType) : FirmwareUpdateStatus {
        override fun toString() = "FirmwareUpdateStatus::NoImageToUpdate{request_type=$firmwareImageType}"
    }

    data class Failure(val error: Throwable) : FirmwareUpdateStatus {
        /**
         * Shows only the error's message, so errors of different types with the same message print
         * alike.
         */
        override fun toString() = "FirmwareUpdateStatus::Failure{error=${error.message}}"
    }
}
