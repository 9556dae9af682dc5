package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.appPrefs

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

import net.draratro.imagingedge.FolderID

/**
 * Change check of import destination.
 */
class ImportDestinationObservable(initialValue: FolderID?, private val viewModel: ProjectSettingsViewModel) : ObservableProperty<FolderID?>(initialValue) {

    /**
     * This runs after every assignment, even an unchanged one. It sets the LiveData through value,
     * so assignments must happen on the main thread.
     */
    override fun afterChange(property: KProperty<*>, oldValue: FolderID?, newValue: FolderID?) {
        // a null ID or the current import destination counts as the import destination
        viewModel.isImportDestination.value =
            (newValue == null || newValue == appPrefs.importDestination)
    }
}
