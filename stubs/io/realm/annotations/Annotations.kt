// Stand-in for the Realm Java annotations (io.realm.annotations): the real library needs its native
// core and bytecode transformer, which don't run on a JVM. PrimaryKey and LinkingObjects are read by
// the in-memory store in io.realm; Required and Index only mark fields.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Required

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Index

/** The field holds the objects whose list field named [value] contains this object. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class LinkingObjects(val value: String)
