package com.cymetor.shared.db.latestValues.entity
