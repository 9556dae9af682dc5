package jp.co.draratro.imagingedgemobile.visualstory.ui.license

/**
 * listener for item detail
 */
fun interface LicenseItemListener {
    /**
     * notify click item.
     * @param fileName name of clicked file
     */
    fun onClick(fileName: String)
}
