package com.solnotor.mywellness.core.api.catalog.model

/** A category of the exercise catalogue with its sub-categories. */
data class Category(val id: String = "", val name: String = "", val categories: List<Category> = emptyList())

/** The categories chosen for a training session and its extra options. */
data class TrainingSessionInput(val selection: List<String>? = null, val extras: List<String>? = null)
