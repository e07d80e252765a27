/*
 * Runs a class search through the inherited BaseClient execute. The request's fields become the
 * params of a "classSearch" ServiceRequest typed as a List of ClassInfo, and its StandardResponse
 * is returned unchanged.
 */
package com.solnotor.mywellness.shared.api.classes.client

import android.accounts.Account
import android.content.Context
import com.google.gson.Gson
import com.solnotor.mywellness.api.service.search.ClassSearchRequest
import com.solnotor.mywellness.legacy.network.service.base.BaseClient
import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.sdk.android.common.internal.BaseClientConfiguration
import com.solnotor.mywellness.sdk.android.common.internalInterface.response.StandardResponse
import com.solnotor.mywellness.shared.api.classes.model.ClassInfo
import com.squareup.moshi.Types

/** Searches the classes of the facility that the client targets. */
class ClassSearchClient(context: Context, config: BaseClientConfiguration, key: String?, target: String?, account: Account?) : BaseClient(context, config, key, target, account) {

    /**
     * Fields reach params through JSON: Gson parses toJson's output into a Map, so numbers arrive
     * as Double (2 becomes 2.0) and nested objects as maps. Each key goes in through toString.
     */
    fun execute(request: ClassSearchRequest): StandardResponse<List<ClassInfo>> =
        execute(object : ServiceRequest<List<ClassInfo>>("classSearch", Types.newParameterizedType(List::class.java, ClassInfo::class.java)) {}
            .apply { Gson().fromJson(request.toJson(), Map::class.java).forEach { (k, v) -> params[k.toString()] = v } })
}
