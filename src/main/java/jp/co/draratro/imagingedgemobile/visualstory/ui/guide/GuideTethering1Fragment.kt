/*
 * First tethering guide page. It underlines the OS settings text so that it reads as a link, and
 * opens the system wireless settings screen when that text is tapped.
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
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideTethering1Binding

class GuideTethering1Fragment : BaseFragment(screenId = "TUTID_01_12") {
    private lateinit var binding: FragmentGuideTethering1Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuideTethering1Binding.inflate(inflater, container, false)

        binding.osSettingTv.run {
            // OR-ing the flag keeps any paint flags the text view already has and only adds the
            // underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        }

        return binding.root
    }
}
