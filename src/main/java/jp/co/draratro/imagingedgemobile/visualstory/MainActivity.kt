package jp.co.draratro.imagingedgemobile.visualstory

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingClientLifecycle
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingViewModel
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ActivityMainBinding
import jp.co.draratro.imagingedgemobile.visualstory.news.createNewsNotification
import jp.co.draratro.imagingedgemobile.visualstory.news.fetchFeed
import jp.co.draratro.imagingedgemobile.visualstory.news.isImportant
import jp.co.draratro.imagingedgemobile.visualstory.storage.checkStorage
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectGalleryFragment
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

class MainActivity : AppCompatActivity() {

    private lateinit var billingClientLifecycle: BillingClientLifecycle
    private val billingViewModel by viewModels<BillingViewModel>()

    /**
     * The observer runs on every assignment, even when the value is unchanged, so each assignment
     * reapplies both the icon and the badge visibility.
     */
    private var isMenuIndicationEnabled by Delegates.observable(false) { _, _, newValue: Boolean ->
        if (newValue) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_drawer_with_notification)
            getNotificationBadge()?.visibility = View.VISIBLE
        } else {
            binding.toolbar.setNavigationIcon(R.drawable.ic_drawer)
            getNotificationBadge()?.visibility = View.GONE
        }
    }

    private lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (application as VSApplication).activity = this

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        val navController = findNavController(R.id.MainHostFragment)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_home, R.id.nav_project_gallery
            )
        )
            .setOpenableLayout(binding.drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)

        binding.navView.setupWithNavController(navController)
        // Replaces the item listener installed by setupWithNavController, so every drawer item,
        // navigable or not, is handled here.
        binding.navView.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_notifications -> {
                    // Swaps in a fresh badge view before the flag is cleared below, so the GONE
                    // visibility lands on the view that is now attached.
                    item.setActionView(R.layout.badge)
                    isMenuIndicationEnabled = false
                    appPrefs.unreadNewsExists = false

                    NEWS_PAGE_BASE_URL.resolve(getString(R.string.path_news)).toUri().let {
                        startActivity(Intent(Intent.ACTION_VIEW, it))
                    }
                }
                R.id.nav_faq -> {
                    FAQ_URL.toUri().let {
                        startActivity(Intent(Intent.ACTION_VIEW, it))
                    }
                }
                R.id.nav_back_to_project_list -> {
                    findNavController(R.id.MainHostFragment).popBackStack()
                    binding.drawerLayout.close()
                }
                R.id.navgraph_project_settings -> {
                    val fragment =
                        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment as? ProjectGalleryFragment
                    fragment?.showProjectSettings()
                }
                else -> {
                    // NOTE: To navigate the drawer menu if each menu ID is a global action ID.
                    // Caution: If the menu ID is neither a global action ID
                    // nor a destination ID, the navigate function will throw an exception
                    val menuId = item.itemId
                    findNavController(R.id.MainHostFragment).navigate(menuId)
                }
            }

            // Returning true shows the tapped item as selected.
            return@setNavigationItemSelectedListener true
        }
        // The badge view must exist before isMenuIndicationEnabled is assigned. Otherwise
        // getNotificationBadge returns null and the badge change is silently skipped.
        binding.navView.menu.findItem(R.id.nav_notifications).setActionView(R.layout.badge)
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                val fragment =
                    supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment as? ProjectGalleryFragment
                // The logged menu ID depends on whether the host's current primary fragment is the
                // project gallery.
                val menuId = if (fragment == null) "MENID_01_01" else "MENID_08_01"
                appLogger.write("show_menu") { put("menu_id", menuId) }
            }

            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })

        // Observe the BillingClientLifecycle to manage the lifecycle of the BillingClient.
        billingClientLifecycle = (application as VSApplication).billingClientLifecycle
        // Ties BillingClientLifecycle to this activity's lifecycle events.
        lifecycle.addObserver(billingClientLifecycle)

        // A null value is ignored and no billing flow starts.
        billingViewModel.buyEvent.observe(this) { skuDetails ->
            if (skuDetails != null) {
                billingClientLifecycle.launchBillingFlow(this, skuDetails)
            }
        }

        // A null path opens the general subscriptions page. Otherwise the SKU and this package are
        // added as query parameters.
        billingViewModel.openPlayStoreSubscriptionsEvent.observe(this) { path ->
            val url = "https://play.google.com/store/account/subscriptions" +
                if (path == null) "" else String.format(
                    "?sku=%s&package=%s",
                    path,
                    packageName
                )
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            })
        }

        billingViewModel.queryEvent.observe(this) { productIds ->
            billingClientLifecycle.querySkuDetails(productIds)
            billingClientLifecycle.queryPurchases()
        }

        billingClientLifecycle.purchaseUpdateEvent.observe(this) { billingResult ->
            billingViewModel.registerPurchase(billingResult)
        }

        billingClientLifecycle.purchaseDowngradeEvent.observe(this) { downgrade ->
            if (downgrade) {
                // Reset to false first so this one-shot flag does not post DOWNGRADE again when
                // LiveData replays its last value to a new observer, e.g. after the activity is
                // recreated.
                billingClientLifecycle.purchaseDowngradeEvent.postValue(false)
                billingViewModel.registerPurchaseStatus.postValue(BillingViewModel.RegisterStatus.DOWNGRADE)
            }
        }

        billingClientLifecycle.billingSetupSucceeded.observe(this) { billingSetupSucceeded ->
            billingViewModel.billingSetupStatus.postValue(billingSetupSucceeded)
        }

        billingViewModel.retryConnectEvent.observe(this) { retryConnect ->
            if (retryConnect) {
                // Cleared before reconnecting so a replayed true does not trigger a second
                // reconnect.
                billingViewModel.retryConnectEvent.postValue(false)
                billingClientLifecycle.retryConnect()
            }
        }

        checkOrientation()
    }

    override fun onResume() {
        super.onResume()
        checkStorage(true)
    }

    override fun onPause() {
        super.onPause()
        // Closes the drawer on pause so it is not left open when the activity returns.
        closeDrawer()
    }

    override fun onDestroy() {
        super.onDestroy()
        appLogger.write("stop_app")
    }

    private fun checkOrientation() {
        // The ViewModel outlives a rotation, so the orientation recorded before recreation is
        // still there when onCreate runs again.
        val vm = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MainViewModel::class.java)
        val orientation = resources.configuration.orientation
        // -1 means no orientation has been recorded yet
        if (vm.lastConfigOrientation == -1) {
            vm.lastConfigOrientation = orientation
            return
        }
        // Only actual changes are logged. The first value is recorded silently, and orientations
        // other than portrait or landscape are stored without a log entry.
        if (vm.lastConfigOrientation == orientation) { return }

        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                appLogger.write("screen_orientation") { put("orientation", "portrait") }
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                appLogger.write("screen_orientation") { put("orientation", "landscape") }
            }
        }
        vm.lastConfigOrientation = orientation
    }


    fun updateMenu(isGallery: Boolean) {
        // Restores the indicator from the stored flag first. checkNews may turn it on afterwards
        // once the feed arrives.
        isMenuIndicationEnabled = appPrefs.unreadNewsExists

        binding.navView.menu.apply {
            findItem(R.id.nav_back_to_project_list).isVisible = isGallery
            findItem(R.id.navgraph_project_settings).isVisible = isGallery
            findItem(R.id.navgraph_account).isVisible = !isGallery
            findItem(R.id.nav_eula).isVisible = !isGallery
            findItem(R.id.nav_tou).isVisible = !isGallery
            findItem(R.id.nav_home_pp).isVisible = !isGallery
        }

        // Runs on lifecycleScope, so the fetch is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            checkNews()
        }
    }

    override fun onBackPressed() {
        val drawer = binding.drawerLayout

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navCtrl = findNavController(R.id.MainHostFragment)

        return when (navCtrl.currentDestination?.id) {
            // For these destinations, Up behaves like Back and reports that it did not navigate
            // up.
            R.id.nav_project_retouch,
            R.id.nav_ftp_import_entry_3,
            R.id.nav_scan_camera,
            R.id.nav_write_setting,
            R.id.nav_video_edit,
            R.id.nav_ftp_import_setting_complete,
            R.id.nav_saf_setting -> {
                onBackPressedDispatcher.onBackPressed()
                false
            }
            else -> {
                // The fallback listener returns false, so the super call is reached when
                // NavController cannot navigate up.
                navCtrl.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
            }
        }
    }

    private fun closeDrawer() {
        val drawer = binding.drawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        }
    }

    private fun getNotificationBadge(): View? {
        val menuItem = binding.navView.menu.findItem(R.id.nav_notifications)
        return menuItem.actionView?.findViewById(R.id.badge)
    }

    private suspend fun checkNews() {
        val feedUrl = NEWS_FEED_BASE_URL.resolve(getString(R.string.path_news_feed))
        // No feed means the stored date and the indicator are left unchanged.
        val feed = fetchFeed(feedUrl) ?: return

        val newEntries = feed.entries.filter { entry ->
            entry.updatedDate.toInstant() > appPrefs.lastNewsUpdatedDate
        }
        // Stores the newest date across every entry, not only the new ones, and only after the
        // filter above has compared against the previous value. An empty feed stores null.
        appPrefs.lastNewsUpdatedDate = feed.entries.map { it.updatedDate.toInstant() }.maxOrNull()

        if (newEntries.isNotEmpty()) {
            isMenuIndicationEnabled = true
            appPrefs.unreadNewsExists = true
        }

        if (newEntries.isNotEmpty()) {
            // Only important entries among the new ones are counted. The count can be zero, and a
            // notification is still created.
            val cnt = newEntries.count { entry -> entry.isImportant() }
            createNewsNotification(
                this.baseContext,
                cnt
            )
        }
    }
}
