@file:JvmName("MDCIMErrorCodeKt")

package jp.co.draratro.imagingedgemobile.visualstory.ui.signin

import java.net.URI

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** The non-blank "code" query parameter of this URI, or null. */
val URI.mdcimErrorCode: MDCIMErrorCode?
    get() = this.toHttpUrlOrNull()?.queryParameter("code")?.takeUnless { it.isBlank() }
        ?.let { MDCIMErrorCode(it) }
