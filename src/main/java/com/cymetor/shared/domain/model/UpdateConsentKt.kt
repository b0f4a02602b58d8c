package com.cymetor.shared.domain.model
