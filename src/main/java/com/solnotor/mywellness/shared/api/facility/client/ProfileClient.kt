package com.solnotor.mywellness.shared.api.facility.client

typealias ProfileClient = com.solnotor.mywellness.data.api.user.client.ProfileClient
