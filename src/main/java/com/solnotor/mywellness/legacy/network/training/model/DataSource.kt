package com.solnotor.mywellness.legacy.network.training.model

/** Where a physical activity was recorded. */
enum class DataSource { GoogleFit, SHealth }
