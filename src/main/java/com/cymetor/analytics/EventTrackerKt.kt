package com.cymetor.analytics
