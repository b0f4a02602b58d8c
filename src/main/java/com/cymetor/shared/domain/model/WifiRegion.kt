/*
 * Enumerates the Wi-Fi regions EU, US and JP, plus UNSUPPORTED.
 */
package com.cymetor.shared.domain.model

enum class WifiRegion
{
    EU, US, JP, UNSUPPORTED
}
