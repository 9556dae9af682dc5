package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.applog.AppLog

/**
 * Turns app logging on or off to match the stored serviceImprovementDevelop opt-in.
 */
fun AppLog.configure() {
    if (appPrefs.agreedOptIn.serviceImprovementDevelop) {
        enable()
    } else {
        disable()
    }
}
