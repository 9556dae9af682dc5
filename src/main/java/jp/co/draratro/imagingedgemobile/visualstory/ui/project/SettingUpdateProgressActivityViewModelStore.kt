/*
 * Returns the ViewModelStore of the hosting activity on each call, so ViewModels outlive the
 * fragment; throws while the fragment is detached.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class SettingUpdateProgressActivityViewModelStore(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
