// Stand-in for Realm's RealmConfiguration (see Realm.kt): only the name tells stores apart.
package io.realm

class RealmConfiguration private constructor(val name: String) {

    class Builder {
        private var name = "default.realm"

        fun name(name: String) = apply { this.name = name }

        fun schemaVersion(version: Long) = apply { }

        fun modules(module: Any, vararg modules: Any) = apply { }

        fun deleteRealmIfMigrationNeeded() = apply { }

        fun build() = RealmConfiguration(name)
    }
}
