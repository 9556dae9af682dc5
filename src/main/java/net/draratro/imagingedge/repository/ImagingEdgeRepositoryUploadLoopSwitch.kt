/*
 * A property delegate that, after every assignment, restarts the proxy upload worker when the
 * repository is enabled and the new value is true, and otherwise cancels and stops it. Assigning
 * the same value again still triggers this.
 */
package net.draratro.imagingedge.repository

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ImagingEdgeRepositoryUploadLoopSwitch(
  value: Boolean,
  private val repository: ImagingEdgeRepository
) : ObservableProperty<Boolean>(value) {

  override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
    if (this.repository.isEnabled && newValue) {
      logger.debug("Restart upload loop.")
      this.repository.proxyUploadWorker.restart()
    } else {
      logger.debug("Cancel and stop upload loop.")
      this.repository.proxyUploadWorker.cancelAndStop()
    }
  }
}
