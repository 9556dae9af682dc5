// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which needs
// Google's services and is not served from Maven Central. Only the members the app calls: it logs
// the exceptions it is given and sends nothing.
package com.google.firebase.crashlytics

import org.slf4j.LoggerFactory

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        LoggerFactory.getLogger("crashlytics").error("Recorded exception", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
