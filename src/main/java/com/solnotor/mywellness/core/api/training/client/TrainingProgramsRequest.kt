/*
 * Reads the training programs through the legacy network client. The class is a BaseClient built
 * from the caller's context, configuration, key, target and account, and its one method sends one
 * service operation and returns the response.
 */
package com.solnotor.mywellness.core.api.training.client

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.api.service.search.TokenOnlyRequest
import com.solnotor.mywellness.core.api.training.model.TrainingPrograms
import com.solnotor.mywellness.legacy.network.service.base.BaseClient
import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.sdk.android.common.internal.BaseClientConfiguration
import com.solnotor.mywellness.sdk.android.common.internalInterface.response.StandardResponse

/** Reads the training programs of the facility that the client targets. */
class TrainingProgramsRequest(context: Context, config: BaseClientConfiguration, key: String?, target: String?, account: Account?) :
    BaseClient(context, config, key, target, account) {

    /**
     * Sends the GetTrainingPrograms operation through BaseClient.execute, declaring
     * TrainingPrograms as the data type that comes back inside the StandardResponse.
     */
    fun getTrainingPrograms(request: TokenOnlyRequest): StandardResponse<TrainingPrograms> =
        execute(object : ServiceRequest<TrainingPrograms>("GetTrainingPrograms", TrainingPrograms::class.java) {})
}
