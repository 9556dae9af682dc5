/*
 * Checks that PartnerChecker refuses a package that has one of the listed Imaging Edge app names
 * but an unknown signing certificate.
 */
package jp.co.draratro.imagingedgemobile.library.datashare

import android.content.pm.PackageInfo
import android.content.pm.Signature
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PartnerCheckerTest {
    @Test
    fun listedPackageWithUnknownSignatureIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        val listed = EnumImagingEdgeApps.Transfer.packageName
        // The shadow package manager installs the listed package name with an arbitrary four-byte
        // signature, so only the signature can make isPartner refuse.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = listed
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(byteArrayOf(0x30, 0x01, 0x02, 0x03)))
        })

        assertFalse(PartnerChecker().isPartner(context, listed))
    }
}
