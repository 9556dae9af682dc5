/*
 * Consent record whose version is fixed at construction, while its region group and three
 * agreement flags stay null until assigned.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.server

class AgreedPpInfo(val version: Int) {
    var regionGroup: String? = null
    var isAgreedServiceImprovementDevelop: Boolean? = null
    var isAgreedServiceImprovementCustomize: Boolean? = null
    var isAgreedNotificationDelivery: Boolean? = null
}
