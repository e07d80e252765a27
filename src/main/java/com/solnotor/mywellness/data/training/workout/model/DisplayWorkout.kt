package com.solnotor.mywellness.data.training.workout.model

/** A [Workout] as the screens show it; the one-letter setters are the names the mapping calls. */
class DisplayWorkout {
    var id: String? = null
    var name: String? = null
    var pictureUrl: String? = null
    var description: String? = null
    var level: String? = null
    var calories = 0
    var durationSeconds = 0
    var exercises = 0
    var type: String? = null
    var equipment: String? = null
    var activities: List<DisplayPhysicalActivity> = emptyList()
    var notes: String? = null

    fun A(v: String?) = apply { id = v }
    fun x(v: String?) = apply { name = v }
    fun B(v: String?) = apply { pictureUrl = v }
    fun C(v: String?) = apply { description = v }
    fun s(v: String?) = apply { level = v }
    fun r(v: Int) = apply { calories = v }
    fun t(v: Int) = apply { durationSeconds = v }
    fun y(v: Int) = apply { exercises = v }
    fun z(v: String?) = apply { type = v }
    fun w(v: String?) = apply { equipment = v }
    fun v(v: List<DisplayPhysicalActivity>) = apply { activities = v }
    fun u(v: String?) = apply { notes = v }
}

class DisplayPhysicalActivity {
    var id: String? = null
    var name: String? = null
    var sets: List<Int> = emptyList()
    var description: String? = null
    var videoUrl: String? = null
    var type: String? = null
    var notes: String? = null
    var pictureUrl: String? = null
    var physicalActivityId: String? = null
    var constraints: List<DisplayConstraint> = emptyList()
    var properties: List<com.solnotor.mywellness.data.training.activity.model.DisplayProperty> = emptyList()
    var steps: List<com.solnotor.mywellness.data.training.activity.model.DisplayStep> = emptyList()
    var equipmentId: String? = null

    fun v(v: String?) = apply { id = v }
    fun t(v: String?) = apply { name = v }
    fun r(v: List<Int>) = apply { sets = v }
    fun x(v: String?) = apply { description = v }
    fun y(v: String?) = apply { videoUrl = v }
    fun B(v: String?) = apply { type = v }
    fun C(v: String?) = apply { notes = v }
    fun w(v: String?) = apply { pictureUrl = v }
    fun q(v: String?) = apply { physicalActivityId = v }
    fun s(v: List<DisplayConstraint>) = apply { constraints = v }
    fun z(v: List<com.solnotor.mywellness.data.training.activity.model.DisplayProperty>) = apply { properties = v }
    fun A(v: List<com.solnotor.mywellness.data.training.activity.model.DisplayStep>) = apply { steps = v }
    fun u(v: String?) = apply { equipmentId = v }
}

class DisplayConstraint {
    var name: String? = null
    var value: String? = null
    var unit: String? = null
    var min: String? = null
    var max: String? = null

    fun f(v: String?) = apply { name = v }
    fun g(v: String?) = apply { value = v }
    fun h(v: String?) = apply { unit = v }
    fun i(v: String?) = apply { min = v }
    fun j(v: String?) = apply { max = v }
}
