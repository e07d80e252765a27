package com.solnotor.mywellness.v2.features.scan.model

/** What the scanner looks for. */
enum class ScanType { ALL }
