/*
 * Makes MathUtils here another name for the common MathUtils object.
 */
package com.solnotor.mywellness.core.base.utils

typealias MathUtils = com.solnotor.mywellness.core.common.utils.MathUtils
