// Stand-ins for Realm's annotations (see ../Realm.kt): markers that the in-memory store reads or ignores.
package io.realm.annotations

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
annotation class RealmModule(val classes: Array<KClass<*>> = [], val library: Boolean = false, val allClasses: Boolean = false)

@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey

@Target(AnnotationTarget.FIELD)
annotation class Ignore

@Target(AnnotationTarget.FIELD)
annotation class Index
