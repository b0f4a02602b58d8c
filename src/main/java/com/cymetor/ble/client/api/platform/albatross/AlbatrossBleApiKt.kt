@file:JvmName("AlbatrossBleApiKt")

package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.lib.logging.Logger

/**
 * A single file-level logger, used by AlbatrossBleApi's default collaborators.
 */
internal val logger = Logger("AlbatrossBleApi")
