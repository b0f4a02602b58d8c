package com.cymetor.shared.domain.model

/**
 * Represents the state of a device regarding firmware upgrades
 */
enum class FirmwareUpgradeSetup {
    /** Device must perform a firmware upgrade */
    REQUIRED,

    /** Device may perform a firmware upgrade but it's not mandatory */
    OPTIONAL,

    /** No firmware upgrade is necessary */
    NOT_REQUIRED
}
