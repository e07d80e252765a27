package com.solnotor.mywellness.v2.features.shared

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property whose value is dropped when its owner's lifecycle is destroyed, so no view or listener outlives it. */
class AutoClearedValue<T>(owner: LifecycleOwner) : ReadWriteProperty<Any?, T?> {
    private var value: T? = null

    init {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) value = null
        })
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
    }
}

fun <T> LifecycleOwner.autoCleared(owner: LifecycleOwner = this) = AutoClearedValue<T>(owner)

object AutoClearedValues {
    fun <T> autoCleared(owner: LifecycleOwner) = AutoClearedValue<T>(owner)
}
