package com.solnotor.mywellness.shared.api.facility.service.chain.request

import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest
import com.solnotor.mywellness.shared.api.facility.model.ChainClubs

/** The facilities of the chain that the client targets. */
class ChainRequest : ServiceRequest<ChainClubs>("chainClubs", ChainClubs::class.java)
