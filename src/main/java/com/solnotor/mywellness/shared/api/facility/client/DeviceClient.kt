package com.solnotor.mywellness.shared.api.facility.client

typealias DeviceClient = com.solnotor.mywellness.data.api.user.client.DeviceClient
