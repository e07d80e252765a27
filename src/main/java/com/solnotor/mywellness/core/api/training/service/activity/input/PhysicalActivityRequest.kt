package com.solnotor.mywellness.core.api.training.service.activity.input

import com.solnotor.mywellness.core.api.training.model.PhysicalActivity
import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest

/** Reads the physical activity that the session client targets. */
class PhysicalActivityRequest : ServiceRequest<PhysicalActivity>("GetPhysicalActivity", PhysicalActivity::class.java)
