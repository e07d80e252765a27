package com.solnotor.mywellness.legacy.network.heartrate.client

import android.content.Context
import com.solnotor.mywellness.legacy.network.heartrate.api.devices.input.HeartRateDevicesInput
import com.solnotor.mywellness.legacy.network.service.base.BaseClient
import com.solnotor.mywellness.sdk.android.common.internal.BaseClientConfiguration

class HeartRateClient(context: Context, config: BaseClientConfiguration, key: String?, target: String?, account: Any?) :
    BaseClient(context, config, key, target, account) {
    fun getDevices(input: HeartRateDevicesInput) = execute(input)
}
