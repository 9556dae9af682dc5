/*
 * Base for the app's screens that applies per-screen settings each time the fragment resumes. The
 * constructor flags decide whether a signed-out dialog may appear, whether the action bar is shown
 * and whether the side drawer can open. Each resume also writes an enter_screen log entry carrying
 * screenId, and that entry is pushed to the queue at once while the network is connected. When the
 * up indicator is disabled, onAttach observes the host activity's lifecycle so that the home-as-up
 * button is turned off once the activity is created.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.SignedOutDialogFragment
import kotlinx.coroutines.runBlocking

abstract class BaseFragment(
    /** signIn状態を必要とするフラグメントか */
    private val signInRequired: Boolean = true,
    /** ActionBarが表示される画面か */
    private val hasActionBar: Boolean = true,
    /** SlideView(hamburger menu, DrawerView)を表示する画面か */
    private val hasDrawer: Boolean = false,
    /** Up indicator(Toolbar左のhome button)が表示されない画面か */
    private val isUpIndicatorDisabled: Boolean = false,
    open val screenId: String
) : Fragment() {

    /**
     * requireActivity throws when the fragment is detached, and the cast fails unless the host is
     * MainActivity.
     */
    val activity: MainActivity
        get() = requireActivity() as MainActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        if (isUpIndicatorDisabled) {
            // lifecycleObserver is a property initialized at construction, so it already exists
            // here even though it is declared below.
            activity.lifecycle.addObserver(lifecycleObserver)
        }
    }

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreated() {
            // 戻るボタン（up indicator）は表示しない
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            // Removing itself makes the change happen once per registration.
            activity.lifecycle.removeObserver(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (signInRequired) {
            // runBlocking holds the calling thread until the sign-in check returns, so the dialog
            // is decided before the rest of onResume runs.
            if (runBlocking { imagingEdge.isNotSignedIn() }) {
                val dialogFragment = SignedOutDialogFragment()
                dialogFragment.show(parentFragmentManager)
            }
        }
        // showActionBar
        if (hasActionBar) {
            activity.supportActionBar?.show()
        } else {
            activity.supportActionBar?.hide()
        }
        // slideViewEnabled
        val slider = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        if (hasDrawer) {
            slider.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            // LOCKED_CLOSED keeps the drawer shut and blocks swipe opening on screens without a
            // drawer.
            slider.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        // log
        appLogger.write("enter_screen") {
            put("screen_id", screenId)
        }
        // ネットワーク接続中はログを即時送信
        if (requireContext().getNetworkState().isConnected) {
            appLogger.pushToQueue()
        }
    }

    fun Fragment.hideSoftKeyboard() {
        // Without a context the keyboard is left as it is, and a null windowToken is passed on
        // when the view is gone.
        val inputManager = context?.getSystemService(InputMethodManager::class.java) ?: return
        inputManager.hideSoftInputFromWindow(
            view?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }
}
