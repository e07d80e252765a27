package com.solnotor.mywellness.myprogress.features.measures.model

/** How a chart point of a measure is read: a single measurement, or a period's average. */
enum class TimeInterval { SINGLE, AVERAGE }
