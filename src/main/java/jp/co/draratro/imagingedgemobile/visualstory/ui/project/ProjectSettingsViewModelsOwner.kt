/*
 * Always returns the same fragment, so it fits where a () -> ViewModelStoreOwner producer is
 * expected.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment

class ProjectSettingsViewModelsOwner(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
