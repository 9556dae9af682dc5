/*
 * Limit cases: unlimited, or a number counted in total or per month.
 */
package jp.co.draratro.imagingedgemobile.visualstory

sealed class Limitation {
    object Unlimited : Limitation()

    data class Total(val number: Int) : Limitation()

    data class Monthly(val number: Int) : Limitation()
}
