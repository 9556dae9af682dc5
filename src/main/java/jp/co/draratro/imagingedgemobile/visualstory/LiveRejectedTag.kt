/*
 * Boolean tag stored under the name live_rejected.
 */
package jp.co.draratro.imagingedgemobile.visualstory

object LiveRejectedTag : BooleanTag("live_rejected")
