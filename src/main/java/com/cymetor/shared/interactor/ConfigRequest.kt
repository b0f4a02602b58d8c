/*
 * Request body for a cloud config update, with an optional datapath.
 */
package com.cymetor.shared.interactor

import com.cymetor.shared.domain.model.Datapath

internal data class ConfigRequest(val datapath: Datapath? = null)
