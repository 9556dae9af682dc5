/*
 * Wi-Fi guide page. It underlines the OS settings text and, on tap, opens the system Wi-Fi
 * settings screen through an implicit intent.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideWifi1Binding

class GuideWifi1Fragment : BaseFragment(screenId = "TUTID_01_10") {
    private lateinit var binding: FragmentGuideWifi1Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuideWifi1Binding.inflate(inflater, container, false)

        binding.osSettingTv.run {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                // The tethering page opens the general wireless settings, while this action goes
                // straight to the Wi-Fi settings list.
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }

        return binding.root
    }
}
