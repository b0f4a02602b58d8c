/*
 * Maps the API store info to the domain one, passing ios and android through by position.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.StoreInfo
import com.cymetor.openapiApp2.model.StoreInfo as ApiStoreInfo

fun ApiStoreInfo.asDomainModel(): StoreInfo = StoreInfo(
    ios,
    android
)
