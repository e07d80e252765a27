/*
 * Mutable holders for the screens: DisplayProperty has the same thirteen nullable string fields as
 * WorkoutProperty, kept as text without parsing, and DisplayStep pairs a step number with its
 * property list. Every setter assigns one field and returns the same object, so calls chain, as in
 * DisplayProperty().setName(n).setValue(v).
 */
package com.solnotor.mywellness.data.training.activity.model

/** A property of an exercise or of one of its steps, as the screens show it. */
class DisplayProperty {
    var id: String? = null
    var defaultValue: String? = null
    var name: String? = null
    var value: String? = null
    var unit: String? = null
    var min: String? = null
    var max: String? = null
    var increment: String? = null
    var format: String? = null
    var label: String? = null
    var type: String? = null
    /**
     * editable and visible stay strings here, not booleans, so readers must parse them.
     */
    var editable: String? = null
    var visible: String? = null

    fun setId(v: String?) = apply { id = v }
    fun setDefaultValue(v: String?) = apply { defaultValue = v }
    fun setName(v: String?) = apply { name = v }
    fun setValue(v: String?) = apply { value = v }
    fun setUnit(v: String?) = apply { unit = v }
    fun setMin(v: String?) = apply { min = v }
    fun setMax(v: String?) = apply { max = v }
    fun setIncrement(v: String?) = apply { increment = v }
    fun setFormat(v: String?) = apply { format = v }
    fun setLabel(v: String?) = apply { label = v }
    fun setType(v: String?) = apply { type = v }
    fun setEditable(v: String?) = apply { editable = v }
    fun setVisible(v: String?) = apply { visible = v }
}

/** One step of an exercise: its position and its properties. */
class DisplayStep {
    /**
     * Stays 0 until setNumber is called.
     */
    var number = 0
    var properties: List<DisplayProperty> = emptyList()

    fun setNumber(v: Int) = apply { number = v }
    /**
     * Stores the caller's list itself, without copying it.
     */
    fun setProperties(v: List<DisplayProperty>) = apply { properties = v }
}
