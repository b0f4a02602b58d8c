/*
 * Two-value enum saying whether Wi-Fi setup is required.
 */
package com.cymetor.shared.domain.model

enum class WifiSetup
{
    REQUIRED,
    NOT_REQUIRED
}
