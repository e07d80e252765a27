package com.solnotor.mywellness.v2.data.user.local.entity

typealias LocalFacility = com.solnotor.mywellness.v2.data.user.local.model.LocalFacility
