/*
 * Gives, on each call, the default ViewModel factory of the activity hosting the fragment;
 * requireActivity throws if it is detached.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class SettingUpdateProgressActivityViewModelFactory(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity()
        .defaultViewModelProviderFactory
}
