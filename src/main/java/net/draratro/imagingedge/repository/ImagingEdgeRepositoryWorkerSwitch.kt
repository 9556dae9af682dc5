/*
 * A property delegate that starts or stops the repository's background workers whenever it is
 * assigned. True restarts the two download workers and the content tag and retouch upload workers;
 * false cancels and stops all five workers.
 */
package net.draratro.imagingedge.repository

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ImagingEdgeRepositoryWorkerSwitch(
  value: Boolean,
  private val repository: ImagingEdgeRepository
) : ObservableProperty<Boolean>(value) {

  override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
    if (newValue) {
      this.repository.run {
        thumbnail400DownloadWorker.restart()
        retouchParamDownloadWorker.restart()
        contentTagUploadWorker.restart()
        retouchParamUploadWorker.restart()
        // Proxy upload also depends on isProxyUploadEnabled, so with that flag off this worker is
        // stopped even while the others run.
        if (isProxyUploadEnabled) {
          proxyUploadWorker.restart()
        } else {
          proxyUploadWorker.cancelAndStop()
        }
      }
    } else {
      this.repository.run {
        thumbnail400DownloadWorker.cancelAndStop()
        retouchParamDownloadWorker.cancelAndStop()
        contentTagUploadWorker.cancelAndStop()
        retouchParamUploadWorker.cancelAndStop()
        proxyUploadWorker.cancelAndStop()
      }
    }
  }
}
