package com.solnotor.mywellness.core.api.catalog.service.request.input

import com.solnotor.mywellness.core.api.catalog.model.Category
import com.solnotor.mywellness.legacy.network.service.base.ServiceRequest

/** Reads the root of the exercise catalogue's categories. */
class CategoriesRequest : ServiceRequest<Category>("GetCategories", Category::class.java)
