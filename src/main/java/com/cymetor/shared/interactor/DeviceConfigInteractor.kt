package com.cymetor.shared.interactor

import com.cymetor.openapiConfig.model.PutConfigRequest
import com.cymetor.shared.domain.model.Datapath

internal fun ConfigRequest.asApiModel() =
  PutConfigRequest(
    datapath =
      when (datapath) {
        Datapath.BLUETOOTH -> PutConfigRequest.DataPath.BLE
        Datapath.SMARTLINK -> PutConfigRequest.DataPath.SMARTLINK
        // WIFI and a missing datapath both send no datapath to the API.
        null, Datapath.WIFI -> null
      }
  )
