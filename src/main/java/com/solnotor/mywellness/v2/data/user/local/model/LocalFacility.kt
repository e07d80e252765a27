package com.solnotor.mywellness.v2.data.user.local.model

typealias LocalFacility = com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility
