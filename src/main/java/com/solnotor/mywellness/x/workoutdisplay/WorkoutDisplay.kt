package com.solnotor.mywellness.x.workoutdisplay

import com.solnotor.mywellness.data.training.activity.model.DisplayProperty
import com.solnotor.mywellness.data.training.activity.model.DisplayStep
import com.solnotor.mywellness.data.training.workout.model.DisplayPhysicalActivity
import com.solnotor.mywellness.data.training.workout.model.Workout
import com.solnotor.mywellness.data.training.workout.model.DisplayWorkout
import com.solnotor.mywellness.data.training.workout.model.DisplayConstraint

/**
 * Each short display value must contain a space after the number, or substring(0, -1) throws; a
 * non-numeric prefix makes toInt throw. The number from c() is multiplied by 60, so a prefix of 45
 * is stored as 2700.
 */
fun Workout.toDisplayWorkout(): DisplayWorkout {
    // The short display values hold a number followed by a space and a unit; only the number is kept.
    val displayWorkout = DisplayWorkout()
        .A(e())
        .x(g())
        .B(n())
        .C(m())
        .s(k())
        .r(a().substring(0, a().indexOf(" ")).toInt())
        .t(c().substring(0, c().indexOf(" ")).toInt().times(60))
        .y(d().substring(0, d().indexOf(" ")).toInt())
        .z(h()).w(f())

    // One display activity is built per entry of j(), in the same order.
    displayWorkout.v(
        this.j().map {
            // r always receives a one-element list holding b().
            val displayPhysicalActivity = DisplayPhysicalActivity()
                .v(it.g())
                .t(it.c())
                .r(arrayListOf<Int>().apply { this.add(it.b()) })

            val displayConstraints = arrayListOf<DisplayConstraint>()
            // A null constraint list leaves an empty list rather than null.
            it.a().a()?.forEach {
                displayConstraints.add(
                    DisplayConstraint()
                        .f(it.a())
                        .g(it.b())
                        .h(it.c())
                        .i(it.d())
                        .j(it.e())
                )
            }
            val displayProperties = arrayListOf<DisplayProperty>()
            // The property fields are mapped in the same way as step properties below, so both
            // mappings must change together.
            it.a().b()?.forEach {
                displayProperties.add(
                    DisplayProperty()
                        .o(it.a())
                        .y(it.k())
                        .p(it.b())
                        .q(it.c())
                        .r(it.d())
                        .s(it.e())
                        .t(it.f())
                        .u(it.g())
                        .v(it.h())
                        .w(it.i())
                        .x(it.j())
                        .z(it.l())
                        .A(it.m())
                )
            }
            val displaySteps = arrayListOf<DisplayStep>()
            // Step numbers are list positions starting at 0; a null step list gives no steps.
            it.a().d()?.forEachIndexed { index, it ->
                val displayStepProperties = arrayListOf<DisplayProperty>()
                // A step with no property list still gets added, with an empty list.
                it.a()?.forEach {
                    displayStepProperties.add(
                        DisplayProperty()
                            .o(it.a())
                            .y(it.k())
                            .p(it.b())
                            .q(it.c())
                            .r(it.d())
                            .s(it.e())
                            .t(it.f())
                            .u(it.g())
                            .v(it.h())
                            .w(it.i())
                            .x(it.j())
                            .z(it.l())
                            .A(it.m())
                    )
                }
                displaySteps.add(
                    DisplayStep()
                        .c(index)
                        .d(displayStepProperties)
                )
            }

            // The value of this chain is the element placed in the mapped list.
            displayPhysicalActivity
                .x(it.j())
                .y(it.k())
                .B(it.n())
                .C(it.o())
                .w(it.i())
                .q(it.d())
                .s(displayConstraints)
                .z(displayProperties)
                .A(displaySteps)
                .u(it.e())
        }
    )
    displayWorkout.u(this.l())
    return displayWorkout
}
