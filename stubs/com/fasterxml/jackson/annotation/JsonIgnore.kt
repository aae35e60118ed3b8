// Stand-in for com.fasterxml.jackson.core:jackson-annotations' JsonIgnore, which the Android library jar
// lacks (jackson-dataformat-xml is there without it). The artifact is served (2.17.2 is in ~/.m2): once the
// build carries it, delete this file.
package com.fasterxml.jackson.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class JsonIgnore(val value: Boolean = true)
