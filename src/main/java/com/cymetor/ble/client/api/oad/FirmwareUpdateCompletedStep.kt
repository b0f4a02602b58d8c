/*
 * Shared contract through which every device family reports a completed update step.
 */
package com.cymetor.ble.client.api.oad

interface FirmwareUpdateCompletedStep {
    val step: Int
}
