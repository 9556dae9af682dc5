/*
 * Wraps one fixed Fragment as a no-argument function that returns it on every call.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment

internal class FragmentProducer(
    private val thisViewModels: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
