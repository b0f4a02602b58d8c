/*
 * Four hub states, which keep non-hubs apart from hubs in an unknown mode.
 */
package com.cymetor.shared.domain.model

enum class HubCapability {
    OPERATING_AS_HUB,
    NOT_OPERATING_AS_HUB,
    UNKNOWN,
    NOT_A_HUB
}
