package com.solnotor.mywellness.services.api.common.model

typealias PropertyType = com.solnotor.mywellness.api.service.common.types.HeartRateType
