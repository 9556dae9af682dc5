/*
 * Runs the privacy policy check that Home needs when it opens, then shows the policy page in a
 * WebView and records the user's answer. A coroutine started in onCreateView checks the network,
 * fetches the user's policy status, and asks for re-consent when the agreed version is older than
 * the latest one. It then calls setUpWebView, whose client reports redirects to onRedirect.
 * onRedirect sends the opt-in to the server, saves it locally on success, and navigates back
 * either way.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.pp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import java.time.Instant
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentPpBinding
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.draratro.imagingedge.OptIn

/**
 * Home 起動時に必要なプライバシーポリシーの遷移後の処理制御Fragment
 */
class HomePPFragment : BasePPFragment() {
    /**
     * Assigned only in onCreateView, so onDestroyView relies on onCreateView having run first;
     * otherwise the lateinit read throws.
     */
    private lateinit var job: Job

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPpBinding.inflate(layoutInflater)

        // Kept so onDestroyView can cancel the check sequence.
        job = lifecycleScope.launch {
            // Network状態をチェック
            if (requireContext().getNetworkState().isConnected.not()) {
                showNetworkNotConnectDialog()
                return@launch
            }

            // get user's PP status
            delay(INTERVAL_FOR_SUSPEND)
            // The result is read back through viewModel.localPpStatus below, not from a return
            // value, so a null there means the fetch gave no status.
            viewModel.fetchUserPrivacyPolicyStatus(true)
            delay(INTERVAL_FOR_SUSPEND)
            if (viewModel.localPpStatus == null) {
                // PP状態が取得できない場合はエラーダイヤログを出す
                showGeneralErrorDialog()
                return@launch
            }

            delay(INTERVAL_FOR_SUSPEND)
            // 同意済みPPバージョンが最新バージョンより古い場合、PPを再同意促すアラートを出して、後で確認ボタンタップ時、HOMEを閉じる
            if (appPrefs.agreedPpVersion!! < viewModel.localPpStatus?.version!!) {
                // show() does not wait for a button, so the WebView setup below runs while the
                // dialog is still open.
                AlertDialog
                    .Builder(requireContext())
                    .setCancelable(false)
                    .setMessage(R.string.strid_need_to_pp_confirm_dlg)
                    .setNegativeButton(R.string.strid_confirm_later_btn) { _, _ -> findNavController().navigateUp() }
                    .setPositiveButton(R.string.strid_confirm_now_btn) { _, _ ->
                        // Networkが繋がれない場合のみエラーダイヤログを出す
                        if (requireContext().getNetworkState().isConnected.not()) {
                            showNetworkNotConnectDialog()
                        }
                    }.show()
            }

            // WebView設定
            delay(INTERVAL_FOR_SUSPEND)
            // Reached both after the re-consent dialog and when no re-consent is needed.
            setUpWebView()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // View破棄時にcoroutineを終了しておく
        job.cancel()
    }

    override fun setUpWebView() {
        super.setUpWebView()
        // The client passes each redirect's server date and opt-in value to onRedirect.
        binding.webviewPp.webViewClient = PpWebViewClient(::onRedirect)
    }

    override fun onRedirect(serverDate: Instant, optIn: OptIn) {
        // Work continues only when isRedirectIllegal returns true for this date and opt-in.
        if (!isRedirectIllegal(serverDate, optIn)) {
            return
        }
        // This coroutine is separate from job, so onDestroyView does not cancel it.
        lifecycleScope.launch {
            val succeed = viewModel.updateUserPrivacyPolicyStatus(optIn)
            // If the server update fails, the local status and saved region stay unchanged, but
            // the screen still closes.
            if (succeed) {
                // ローカルのPP同意状態を更新
                viewModel.updateLocalPpAgreedStatus(optIn)
                // 同意したRegionを保存
                appPrefs.agreedPpRegion = userInfoStorage.region
            }
            // 前の画面に戻る
            findNavController().navigateUp()
        }
    }

    /**
     * Networkが繋がれないので、このエラーダイヤログを表示して、Homeを閉じる
     */
    private fun showNetworkNotConnectDialog() {
        // Logged with the same dialog id as the close event, so the two entries can be matched.
        appLogger.write("show_dialog") {
            put("dialog_id", "DLGID_01_15")
        }
        AlertDialog
            .Builder(requireContext())
            .setMessage(R.string.strid_dlg_network_not_connect)
            .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                findNavController().navigateUp()
                // Logged after navigateUp has been requested, with the button's string id as the
                // reason.
                appLogger.write("close_dialog") {
                    put("dialog_id", "DLGID_01_15")
                    put("reason", "strid_common_ok")
                }
            }.show()
    }

    /**
     * Follows the same show, close and log pattern as the network dialog, under its own dialog id.
     */
    private fun showGeneralErrorDialog() {
        appLogger.write("show_dialog") {
            put("dialog_id", "DLGID_13_13")
        }
        AlertDialog
            .Builder(requireContext())
            .setMessage(R.string.strid_general_error)
            .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                findNavController().navigateUp()
                appLogger.write("close_dialog") {
                    put("dialog_id", "DLGID_13_13")
                    put("reason", "strid_common_ok")
                }
            }.show()
    }

    companion object {
        /**
         * Each 1 ms delay is a suspension point where a cancel from onDestroyView takes effect
         * between steps.
         */
        private const val INTERVAL_FOR_SUSPEND = 1L
    }
}
