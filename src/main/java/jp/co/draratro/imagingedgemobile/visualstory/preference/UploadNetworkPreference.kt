/*
 * Maps the upload network setting to its stored text, with ALWAYS as the default.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

internal object UploadNetworkPreference : PreferenceDescription<UploadNetwork?> {
    override val key: String
        get() = "KEY_UPLOAD_NETWORK"
    override val defaultValue: UploadNetwork?
        get() = UploadNetwork.ALWAYS

    /**
     * A null value throws here, so only a non-null network can be stored.
     */
    override fun encode(prefValue: UploadNetwork?): String
            = prefValue!!.value

    /**
     * Stored text that matches no constant decodes to null.
     */
    override fun decode(rawValue: String?): UploadNetwork?
            = UploadNetwork.from(rawValue!!)
}
