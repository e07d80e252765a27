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
    var editable: String? = null
    var visible: String? = null

    fun o(v: String?) = apply { id = v }
    fun y(v: String?) = apply { defaultValue = v }
    fun p(v: String?) = apply { name = v }
    fun q(v: String?) = apply { value = v }
    fun r(v: String?) = apply { unit = v }
    fun s(v: String?) = apply { min = v }
    fun t(v: String?) = apply { max = v }
    fun u(v: String?) = apply { increment = v }
    fun v(v: String?) = apply { format = v }
    fun w(v: String?) = apply { label = v }
    fun x(v: String?) = apply { type = v }
    fun z(v: String?) = apply { editable = v }
    fun A(v: String?) = apply { visible = v }
}

/** One step of an exercise: its position and its properties. */
class DisplayStep {
    var number = 0
    var properties: List<DisplayProperty> = emptyList()

    fun c(v: Int) = apply { number = v }
    fun d(v: List<DisplayProperty>) = apply { properties = v }
}
