package com.solnotor.mywellness.sdk.android.training.model

typealias HeartRateType = com.solnotor.mywellness.api.service.common.types.HeartRateType
