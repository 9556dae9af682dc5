/*
 * Decides where the app goes at launch and publishes that decision as an AppLaunchResult on the
 * activity-scoped RootViewModel. onCreate starts one coroutine that first checks for a forced
 * update and then runs checkLegalConditions, which goes through the EULA, region, terms-of-use and
 * privacy-policy checks, then startApp, checkUserID and createUserJsonIfNeed; each path ends by
 * setting appLaunchResult, navigating to the welcome screen, or showing an update dialog. The
 * observer in onCreateView turns each result into one navigation or dialog. Dialog buttons such as
 * the account-change OK and the "later" button re-enter the same chain. onStop resets the result
 * to PREPARE so a re-attached observer does not replay an old action.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.root

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import java.time.Instant
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.createSampleProject
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentRootBinding
import jp.co.draratro.imagingedgemobile.visualstory.fetchVersionConfig
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.preference.UploadNetwork
import jp.co.draratro.imagingedgemobile.visualstory.self
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.FinishDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.pp.PPViewModel
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel.AppLaunchResult.ACCOUNT_CHANGE_ATTENTION
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel.AppLaunchResult.GENERAL_ERROR
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel.AppLaunchResult.NETWORK_NOT_CONNECT
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel.AppLaunchResult.PREPARE
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel.AppLaunchResult.SHOW_GUIDE_1
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel.AppLaunchResult.SHOW_GUIDE_2
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel.AppLaunchResult.SHOW_GUIDE_CLOUD_BACKUP
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel.AppLaunchResult.SHOW_MAIN
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel.AppLaunchResult.SHOW_PP
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel.AppLaunchResult.SHOW_PP_MUST
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootViewModel.AppLaunchResult.SIGNIN_NEW_ACCOUNT
import jp.co.draratro.imagingedgemobile.visualstory.ui.welcome.WelcomeFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.welcome.welcomeFragmentBundle
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.USER_INFO_CONTENT_TYPE
import jp.co.draratro.imagingedgemobile.visualstory.userinfo.UserInfo
import jp.co.draratro.imagingedgemobile.visualstory.version.Version
import jp.co.draratro.imagingedgemobile.visualstory.version.search
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * 最初の画面
 */
class RootFragment : BaseFragment(false, false, screenId = "SCRID_01_01") {
    /**
     * バインディングオブジェクト
     */
    private lateinit var binding: FragmentRootBinding

    /**
     * Shared at activity scope, so flags such as isSplashAlreadyShown and
     * needShowAppStartUsingDialog survive this fragment being recreated or navigated back to.
     */
    private val viewModel: RootViewModel by activityViewModels()
    /**
     * Holds the launch coroutine started in onCreate so onDestroy can cancel it; it is always
     * assigned before onDestroy can run.
     */
    private lateinit var job: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // launchWhenStarted suspends the block whenever the lifecycle drops below STARTED, so the
        // checks below only show dialogs or navigate while the fragment is started.
        job = lifecycleScope.launchWhenStarted {
            if (!viewModel.isForceUpdateDialogAlreadyShown) {
                val updateRequired = checkForceUpdate()
                if (updateRequired) {
                    // When an update is forced, the splash is hidden so the update dialog is
                    // visible, and returning here skips every consent and sign-in check for this
                    // launch.
                    hideSplash()
                    return@launchWhenStarted
                }
            }
            // Runs only when no forced update was raised, or when the view model says the
            // force-update dialog was already shown.
            checkLegalConditions()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRootBinding.inflate(layoutInflater)
        // The splash stays up only on the first view creation in this activity; on any later
        // creation, such as returning from another screen, it is hidden at once.
        if (viewModel.isSplashAlreadyShown) {
            hideSplash()
        }
        viewModel.isSplashAlreadyShown = true

        // Bound to the view lifecycle, so results posted while the view is gone are delivered when
        // a new view observes; null values do nothing.
        viewModel.appLaunchResult.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            when (it) {
                RootViewModel.AppLaunchResult.SHOW_PP -> showPpConfirmDialog()
                RootViewModel.AppLaunchResult.SHOW_PP_MUST -> showPpMustConfirmDialog()
                RootViewModel.AppLaunchResult.SHOW_GUIDE_1 -> findNavController().navigate(R.id.show_guide_1)
                RootViewModel.AppLaunchResult.SHOW_GUIDE_2 -> findNavController().navigate(R.id.show_guide_2)
                RootViewModel.AppLaunchResult.SHOW_GUIDE_CLOUD_BACKUP ->
                    findNavController().navigate(R.id.show_guide_cloud_backup)
                RootViewModel.AppLaunchResult.ACCOUNT_CHANGE_ATTENTION -> {
                    AlertDialog.Builder(requireContext())
                        .setCancelable(true)
                        .setMessage(R.string.strid_dlg_account_change_attention)
                        .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                            parentFragment?.lifecycleScope?.launch {
                                appLogger.write("close_dialog") {
                                    put("dialog_id", "DLGID_01_12")
                                    put("reason", "strid_common_ok")
                                }
                                createUserJsonIfNeed()
                            }
                        }
                        .show()
                }
                RootViewModel.AppLaunchResult.SIGNIN_NEW_ACCOUNT -> {
                    SignInNewAccountDialogFragment().show(parentFragmentManager)
                    // Cleared so a later pass through createUserJsonIfNeed does not ask for this
                    // dialog again, unless a new user.json is created and sets the flag back to
                    // true.
                    viewModel.needShowAppStartUsingDialog = false
                }
                RootViewModel.AppLaunchResult.SHOW_MAIN -> findNavController().navigate(R.id.show_main)
                RootViewModel.AppLaunchResult.NETWORK_NOT_CONNECT -> {
                    FinishDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15")
                        .show(parentFragmentManager)
                }
                RootViewModel.AppLaunchResult.GENERAL_ERROR -> {
                    FinishDialogFragment(R.string.strid_general_error, "DLGID_15_06").show(parentFragmentManager)
                }
                // PREPARE is the idle value set in onStop and needs no action.
                RootViewModel.AppLaunchResult.PREPARE -> { }
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Locks the screen in its current orientation while started; onStop releases the lock.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    override fun onStop() {
        super.onStop()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // LiveData re-delivers its last value to a new observer. Without this reset, coming back
        // to this fragment would repeat the last navigation or dialog.
        viewModel.appLaunchResult.value = PREPARE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the launch chain if it is still suspended, for example while waiting in delay or
        // a network fetch.
        job.cancel()
    }

    /**
     * スプラッシュを非表示にします
     */
    private fun hideSplash() {
        binding.splash.visibility = View.GONE
    }

    /**
     * 強制アップデートが必要かチェック
     */
    private suspend fun checkForceUpdate(): Boolean {
        // Gives up the thread and checks for cancellation before the config fetch.
        yield()
        // A missing config counts as "no forced update", so launch continues to the legal checks.
        val versionConfig = requireContext().fetchVersionConfig() ?: return false
        // Looks up the entry for the running app version, whose updateRequired and limit decide
        // the result.
        val versionInfo = versionConfig.versions.search(Version.self)
        if (!versionInfo.updateRequired) return false

        val limit: Instant? = versionInfo.limit
        // Even when the entry is marked required, nothing is forced unless the published latest
        // version is newer. For example, if latest equals Version.self, the result is false.
        val needUpdate = versionConfig.latest > Version.self
        if (!needUpdate) return false

        yield()
        // A limit that is now or in the future shows the dialog that carries the deadline. A null
        // or past limit shows the plain force-update dialog. Both paths return true.
        if (limit != null && limit >= Instant.now()) {
            ForceUpdateWithLimitDialogFragment(limit, versionConfig.url).show(childFragmentManager)
        } else {
            ForceUpdateDialogFragment(versionConfig.url).show(childFragmentManager)
        }
        return true
    }

    /**
     * 規約などの同意確認を行う
     */
    private suspend fun checkLegalConditions() {
        // チュートリアル以前の同意が古い場合チュートリアルを表示
        if ((appPrefs.agreedEulaVersion ?: 0) < 1) {
            // A null agreedEulaVersion counts as 0, so a device with no recorded agreement always
            // goes to the welcome screen with FIRST_TIME_OR_EULA_UPDATE.
            delay(1000) // ローディング表示時間の最低保証のため待機
            findNavController().navigate(
                R.id.show_welcome,
                welcomeFragmentBundle(reason = WelcomeFragment.Reason.FIRST_TIME_OR_EULA_UPDATE)
            )
            return
        }

        // リージョンから算出した地域が変わった場合やユーザーが選択済みの地域がデフォルトから変更されている場合は再度選択する。
        val region = userInfoStorage.region
        // Any difference sends the user back through the welcome screen, including a null stored
        // region against a known one.
        if (appPrefs.agreedEulaRegion != region) {
            delay(1000) // ローディング表示時間の最低保証のため待機
            findNavController().navigate(
                R.id.show_welcome,
                welcomeFragmentBundle(reason = WelcomeFragment.Reason.REGION_CHANGE)
            )
            return
        }

        // サーバーに最新の規約があり、同意がされていない場合は規約の同意を取る
        val touVer = viewModel.getTouVersion()
        // A null server version skips this check. Otherwise, for example, agreed version 2 and
        // server version 3 leads to the welcome screen with TOU_UPDATE and no minimum delay.
        if (touVer != null && (appPrefs.agreedTouVersion ?: 0) < touVer.version) {
            findNavController().navigate(
                R.id.show_welcome,
                welcomeFragmentBundle(touVersion = touVer, reason = WelcomeFragment.Reason.TOU_UPDATE)
            )
            return
        }

        yield()
        // Offline, the current privacy policy cannot be fetched, so a previously stored agreement
        // of version 1 or higher is accepted as is.
        if (!requireContext().getNetworkState().isConnected) { // ネットワークがつながっていない場合
            // 最新のPrivacyPolicyを取得できないため、前回の時点で同意していたかのチェック
            if (appPrefs.agreedPpVersion != null &&
                (appPrefs.agreedPpVersion!! >= 1)
            ) {
                // 前回の時点では同意していたため、通過させる。
                startApp()
            } else { // ネットワーク接続ないとPPが見られないためDL失敗ダイアログ出して停止
                // The observer turns this into a finish dialog (DLGID_01_15).
                viewModel.appLaunchResult.value = NETWORK_NOT_CONNECT
            }
            return
        }

        var localPpStatus: PPViewModel.LocalPpStatus? = null
        // アプリにログインしている場合のPP情報取得
        val isSigninNull = imagingEdge.isNotSignedIn()
        if (!isSigninNull) {
            // Fetches the signed-in user's policy status into viewModel.localPpStatus, which is
            // read right after the call.
            viewModel.fetchUserPrivacyPolicyStatus()
            localPpStatus = viewModel.localPpStatus
        }
        // 取得できていない場合はログインなしでPP情報取得
        if (localPpStatus == null) {
            // Fallback fetch without the user's account, used when not signed in or when the
            // signed-in fetch left the status null.
            viewModel.fetchPrivacyPolicyStatus()
            localPpStatus = viewModel.localPpStatus
        }

        // With no status from either fetch, a past agreement of 1 or higher still lets the app
        // start; otherwise launch stops on a general error dialog.
        val ppStatus = localPpStatus ?: run { // どちらもnullの場合
            if (appPrefs.agreedPpVersion != null && (appPrefs.agreedPpVersion!! >= 1)) {
                startApp()
            } else {
                viewModel.appLaunchResult.value = GENERAL_ERROR
            }
            return
        }
        // PrivacyPolicyが更新された場合
        if (ppStatus.isUpdateNeeded) {
            // 以前にPPに同意しているかどうか
            if (appPrefs.agreedPpVersion != null && appPrefs.agreedPpVersion!! >= 1) {
                // A user who agreed before gets the dialog that also offers "later". A user who
                // never agreed gets SHOW_PP_MUST, which only offers "confirm now".
                viewModel.appLaunchResult.value = SHOW_PP
                return
            } else {
                viewModel.appLaunchResult.value = SHOW_PP_MUST
                return
            }
        }

        // The first launch after sign-in reconciles the device's agreement with the server's;
        // later launches only compare the opt-in flag.
        if (!isSigninNull && appPrefs.firstSignInStatus) {
            // サーバー側の同意日時が取得できない場合
            if (viewModel.localPpStatus?.agreedDate == null) {
                // Without the server's agreement date the two sides cannot be compared, so launch
                // stops on a general error.
                viewModel.appLaunchResult.value = GENERAL_ERROR
                return
            }
            // 端末側の同意日時の方が新しい場合はサーバー側の同意状態を更新する
            if (appPrefs.agreedPpDate != null && appPrefs.agreedPpDate!!.isAfter(viewModel.localPpStatus?.agreedDate)) {
                // 更新できたら、初回サインインのフラグをOFFにする。
                if (viewModel.updateUserPrivacyPolicyStatus()) {
                    // The flag is cleared only when the upload succeeds, so a failed upload is
                    // tried again on the next launch.
                    appPrefs.firstSignInStatus = false
                }
            } else {
                // When the server date is newer or equal, or no device date is stored, the server
                // state is copied to the device and the flag is cleared unconditionally.
                viewModel.updateLocalPpAgreedStatus()
                appPrefs.firstSignInStatus = false
            }
        } else if (!isSigninNull && appPrefs.agreedOptIn != viewModel.localPpStatus?.optIn) {
            // ログインしている際にサーバーで保存されている状態と端末で保存している状態の不一致
            viewModel.appLaunchResult.value = SHOW_PP_MUST
            // Outside the first sync, any opt-in mismatch forces the privacy-policy screen again.
            return
        }
        // PrivacyPolicy同意済みなのでアプリを進める
        startApp()
    }

    /**
     * PrivacyPolicy強制表示ダイアログ
     */
    private fun showPpMustConfirmDialog() {
        // Not cancelable and has no negative button, so the only ways out are the policy screen
        // or, when offline, the finish dialog.
        AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setMessage(R.string.strid_need_to_pp_confirm_dlg)
            .setPositiveButton(R.string.strid_confirm_now_btn) { _, _ ->
                if (requireContext().getNetworkState().isConnected) { // ネットワークがつながっている場合
                    findNavController().navigate(R.id.show_start_app_pp)
                } else { // ネットワークがつながっていない場合
                    // アラートダイアログ出力
                    FinishDialogFragment(R.string.strid_dlg_network_not_connect, "DLGID_01_15")
                        .show(parentFragmentManager)
                }
            }
            .show()
    }

    /**
     * PrivacyPolicy案内ダイアログ
     */
    private fun showPpConfirmDialog() {
        // Also not cancelable. "Later" continues the launch as if the policy were accepted, inside
        // lifecycleScope because the button callback cannot call the suspending startApp directly.
        AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setMessage(R.string.strid_need_to_pp_confirm_dlg)
            .setNegativeButton(R.string.strid_confirm_later_btn) { _, _ ->
                lifecycleScope.launch {
                    startApp()
                }
            }
            .setPositiveButton(R.string.strid_confirm_now_btn) { _, _ ->
                if (requireContext().getNetworkState().isConnected) { // ネットワークがつながっている場合
                    findNavController().navigate(R.id.show_start_app_pp)
                } else { // ネットワークがつながっていない場合
                    // アラートダイアログ出力
                    appLogger.write("show_dialog") {
                        put("dialog_id", "DLGID_15_03")
                    }
                    // The offline notice's OK reopens this same dialog, so the user returns to the
                    // same "later or now" choice.
                    val dialog = AlertDialog.Builder(requireContext())
                        .setCancelable(false)
                        .setMessage(R.string.strid_error_pp_display_failed_offline)
                        .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                            appLogger.write("close_dialog") {
                                put("dialog_id", "DLGID_15_03")
                                put("reason", "strid_common_ok")
                            }
                            showPpConfirmDialog()
                        }
                    dialog.show()
                }
            }.show()
    }

    /**
     * アプリケーションを開始します
     * サインイン処理を行っていなければサインインをうながし、サインインしていればメイン画面を表示します
     */
    private suspend fun startApp() {
        // The service guide takes priority over sign-in state. A user who is not signed in then
        // goes to the second guide, and only a signed-in user reaches the user-ID check.
        if (appPrefs.needShowGuideService) {
            viewModel.appLaunchResult.value = SHOW_GUIDE_1
        } else if (imagingEdge.isNotSignedIn()) {
            logger.debug("User has not been signed in. Start SignInFragment")
            viewModel.appLaunchResult.value = SHOW_GUIDE_2
        } else {
            logger.debug("User is already signed in. show main.")
            checkUserID()
        }
    }

    /**
     * ログインID変化チェック
     */
    private suspend fun checkUserID() {
        // Fetches the license before the stored and current user IDs are compared.
        viewModel.fetchLicense()
        val userID = userInfoStorage.userID
        // A null lastUserID (first recorded sign-in) or a matching ID is stored and treated as no
        // change. Any other ID triggers the reset below.
        if (appPrefs.lastUserID == null || appPrefs.lastUserID == userID) {
            appPrefs.lastUserID = userID
            createUserJsonIfNeed()
        } else {
            logger.debug("Sign in user is changed. Start to reset user data.")
            // ログインIDが変更されたので一度リポジトリを無効にし、ユーザーデータをリセットする。
            ieRepository.isEnabled = false
            ieRepository.resetUserData()
            appLogger.clear()
            logger.debug("Reset user data is completed.")

            // 次回ログイン以降の変更を検知するためにアカウントIDを保存
            appPrefs.lastUserID = userID
            // The upload network setting goes back to ALWAYS, and the two filter-state keys are
            // removed next.
            appPrefs.uploadNetwork = UploadNetwork.ALWAYS

            yield()
            clearFilterPref()
            appLogger.write("show_dialog") {
                put("dialog_id", "DLGID_01_12")
            }
            // Shows the account-change dialog; its OK button resumes the flow at
            // createUserJsonIfNeed.
            viewModel.appLaunchResult.value = ACCOUNT_CHANGE_ATTENTION
        }
    }

    /**
     * ユーザーファイルがない場合にはクラウドにユーザーファイルを、端末にサンプルプロジェクトを新規作成します。
     * ログインIDが変更された場合も、ユーザーデータのリセット後にここが呼び出される。
     */
    private suspend fun createUserJsonIfNeed() {
        // Any exception from listing, uploading or sample creation is only logged, and the launch
        // still ends on SHOW_MAIN.
        try {
            // オブジェクト一覧からuserファイルを探す
            val allList = ieRepository.fetchObjectList()
            // Only an object named exactly visualstory/user.json counts as existing user data.
            val userInfoObject = allList.firstOrNull {
                it.name == "visualstory/user.json"
            }
            if (userInfoObject == null) {
                // A default UserInfo is encoded and uploaded, then a sample project is created on
                // the device, and the flag is set so the new-account dialog is requested.
                val userInfo = UserInfo()
                val userJson = userInfo.encodeToJson()
                ieRepository.updateObject("visualstory/user.json", USER_INFO_CONTENT_TYPE, userJson)
                yield()
                createSampleProject(requireContext())
                viewModel.needShowAppStartUsingDialog = true
            }
            // The cloud-backup guide takes precedence over the new-account dialog in this pass.
            if (appPrefs.needShowGuideCloudBackup) {
                viewModel.appLaunchResult.value = SHOW_GUIDE_CLOUD_BACKUP
                return
            }
            if (viewModel.needShowAppStartUsingDialog) {
                viewModel.appLaunchResult.value = SIGNIN_NEW_ACCOUNT
                return
            }
        } catch (ex: Exception) {
            logger.error("Failed to fetch or create user.json", ex)
        }
        // Reached when neither the guide nor the dialog applies, or after an error.
        viewModel.appLaunchResult.value = SHOW_MAIN
    }

    private fun clearFilterPref() {
        // Removes the two filter-state keys from the default shared preferences; apply writes them
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(requireContext().applicationContext)
            .edit()
            .remove("KEY_FILTER_STATE_ALL")
            .remove("KEY_FILTER_STATE_DELIVERY")
            .apply()
    }

    /**
     * Dialog shown for SIGNIN_NEW_ACCOUNT. The positive button closes it and opens the main
     * screen.
     */
    class SignInNewAccountDialogFragment
        : AlertDialogFragment(R.string.strid_message_app_start_using_with_new_account, "") {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()
            // Navigation runs from the dialog's own NavController lookup right after the dialog is
            // dismissed.
            findNavController().navigate(R.id.show_main)
        }
    }
}
