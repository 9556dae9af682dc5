/*
 * Shows the account's plan, storage use, project and gallery limits and renewal state, and offers
 * plan change, sign-out and membership cancellation. onCreateView binds the layout, starts
 * AccountViewModel.load and watches two results. A fetched plan fills the fields through
 * updateAccountInfo, while a load error other than cancellation switches to the offline view;
 * either one hides the progress bar. Plan change needs a network and a ready BillingViewModel;
 * otherwise RetryConnectBillingServiceDialog retries billing and navigates or shows an error once
 * billingSetupStatus turns true or false. Sign-out and cancellation each go through a nested
 * confirmation dialog.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.account

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import java.time.ZoneId
import java.util.concurrent.CancellationException
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.BuildConfig
import jp.co.draratro.imagingedgemobile.visualstory.CLOSE_URL
import jp.co.draratro.imagingedgemobile.visualstory.Limitation
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingViewModel
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentAccountBinding
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.toLocalizedString
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AbstractAlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import net.draratro.imagingedge.RenewalPaymentStatus

class AccountFragment : BaseFragment(screenId = "SCRID_02_01") {

    private lateinit var binding: FragmentAccountBinding

    private val viewModel: AccountViewModel by viewModels()

    /**
     * Activity-scoped, so this is the same instance that RetryConnectBillingServiceDialog observes
     * and asks to retry.
     */
    private val billingViewModel: BillingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountBinding.inflate(inflater, container, false).apply {
            // Needed so the layout's data-binding expressions on the view model's LiveData refresh
            // while this fragment is alive.
            lifecycleOwner = this@AccountFragment
            viewModel = this@AccountFragment.viewModel
            btnChangePlan.setOnClickListener {
                val context = requireContext()
                if (context.getNetworkState().isConnected) {
                    // Only true counts as ready; both null and false lead to the retry dialog.
                    if (billingViewModel.billingSetupStatus.value == true) {
                        findNavController().navigate(R.id.show_plan)
                    } else {
                        // Clears any earlier false so the retry dialog waits for the result of its
                        // own retry instead of reacting to the old failure.
                        billingViewModel.billingSetupStatus.postValue(null)
                        RetryConnectBillingServiceDialog().show(childFragmentManager)
                    }
                } else {
                    AlertDialogFragment(
                        messageID = R.string.strid_dlg_network_not_connect,
                        id = "DLGID_01_15"
                    ).show(childFragmentManager)
                    // Besides the alert, the screen also drops to the offline view, clearing the
                    // shown values and hiding this button.
                    showOffline()
                }
            }
            btnSignOut.setOnClickListener {
                // Sign-out is gated on the displayed text, so it does nothing after showOffline
                // has set the offline label.
                if (plan.text != getString(R.string.strid_item_offline)) {
                    ConfirmSignOutDialogFragment().show(childFragmentManager)
                }
            }
            unregisterMembership.apply {
                // OR keeps the view's existing paint flags and only adds the underline.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    UnregisterMembershipDialog().show(childFragmentManager)
                }
            }
        }
        // A null stored email is shown as an empty string.
        viewModel.email.value = userInfoStorage.email.orEmpty()
        viewModel.load()
        viewModel.isPlanFetched.observe(viewLifecycleOwner) {
            if (it) {
                updateAccountInfo()
                hideProgressBar()
            }
        }
        // Cancellation of the load is ignored; any other error switches to the offline view.
        viewModel.loadException.observe(viewLifecycleOwner) { exception ->
            if (
                exception != null &&
                exception !is CancellationException
            ) {
                showOffline()
                hideProgressBar()
            }
        }
        return binding.root
    }

    private fun hideProgressBar() {
        with(binding) {
            accountProgress.isVisible = false
            accountContainer.isVisible = true
        }
    }

    private fun updateAccountInfo() {
        // Plan name and all limits come from subscriptionManager; only usage and remaining counts
        // come from the view model.
        binding.plan.text = getString(subscriptionManager.planNameId)
        binding.btnChangePlan.isVisible = !BuildConfig.DISABLE_PURCHASES

        // Bytes become decimal gigabytes, e.g. 2,500,000,000 bytes gives 2.5 and is printed as
        // "2.50"; no usage value counts as 0.0.
        val usedStorage = viewModel.storageUsageBytes.value?.let { (it / 1_000_000_000.0) } ?: 0.0

        binding.storageCapacity.text =
            getString(
                R.string.strid_item_amount_of_storage_capacity,
                "%,.2f".format(usedStorage),
                subscriptionManager.maxStorageSpace.toString()
            )
        binding.maxNumProject.text =
            getString(
                R.string.strid_item_remain_number_of_projects,
                subscriptionManager.maxNumOfProjects.toString()
            )

        // A null licensed plan is not Unlimited, so it falls through to the used/maximum text.
        if (subscriptionManager.currentLicensedPlan?.maxNumOfDeliveries is Limitation.Unlimited) {
            binding.galleryDeliveries.setText(R.string.strid_item_times_of_gallery_creation_unlimited)
        } else {
            // Used equals maximum minus remaining, e.g. maximum 10 with 3 remaining shows 7;
            // galleryRemaining must already hold a value, since !! throws on null.
            val used = (subscriptionManager.maxNumOfDeliveries - viewModel.galleryRemaining.value!!)
            binding.galleryDeliveries.text =
                getString(
                    R.string.strid_item_remain_times_of_gallery_creation,
                    used.toString(),
                    subscriptionManager.maxNumOfDeliveries.toString()
                )
        }
        binding.maxNumGallery.text =
            getString(
                R.string.strid_item_number_of_gallery_display_value,
                subscriptionManager.getMaxNumOfImages().toString()
            )
        if (subscriptionManager.currentLicensedPlan?.maxNumOfLiveGallery is Limitation.Unlimited) {
            binding.galleryCreations.setText(R.string.strid_item_times_of_gallery_creation_unlimited)
        } else {
            // Same used/maximum calculation as deliveries, using the live-gallery counts;
            // liveGalleryRemaining must be non-null here.
            val used = (subscriptionManager.maxNumOfLiveGallery - viewModel.liveGalleryRemaining.value!!)
            binding.galleryCreations.text =
                getString(
                    R.string.strid_item_remain_times_of_gallery_creation,
                    used.toString(),
                    subscriptionManager.maxNumOfLiveGallery.toString()
                )
        }

        // Without subscription details only the limits above are shown; error, renewal date and
        // payment state are skipped.
        val subscriptionDetail = viewModel.subscriptionDetail.value
            ?: return
        // The trace id is displayed so the error can be quoted when reported.
        if (subscriptionDetail.error != null) {
            binding.errorArea.isVisible = true
            binding.errorCode.setText(subscriptionDetail.error!!.traceId)
            binding.errorDouble.isVisible = true
            binding.errorCode.isVisible = true
        }
        // Renewal date, cancellation note, button label and payment errors appear only for a
        // licensed account.
        if (subscriptionManager.isLicenced) {
            val id = ZoneId.systemDefault()
            // The expiration instant is turned into a calendar date in the device's default time
            // zone before formatting.
            binding.nextUpdate.text = subscriptionDetail.expirationDate.atZone(id).toLocalDate().toLocalizedString(requireContext())
            if (!subscriptionDetail.isAutomaticRenewal) {
                binding.noteCancellation.isVisible = true
            }

            // Only Play Store subscriptions can be changed here; for any other store the button is
            // hidden but keeps its layout space.
            if (subscriptionDetail.store == "playstore") {
                if (subscriptionDetail.isAutomaticRenewal) {
                    binding.btnChangePlan.setText(R.string.strid_item_plan_confirm_and_change)
                } else if (!subscriptionDetail.isAutomaticRenewal) {
                    binding.btnChangePlan.setText(R.string.strid_item_restart_contract)
                }
            } else {
                binding.btnChangePlan.visibility = View.INVISIBLE
            }

            // A failed renewal payment shows the payment error; the correction hint is added only
            // for Play Store subscriptions.
            if (subscriptionDetail.renewalPaymentStatus == RenewalPaymentStatus.Failed) {
                binding.errorArea.isVisible = true
                binding.errorPayment.isVisible = true

                if (subscriptionDetail.store == "playstore") {
                    binding.errorPaymentCorrection.isVisible = true
                }
            }
        }
    }

    /**
     * Clears every value field and dims sign-out; the sign-out click handler compares the plan
     * text with this offline label.
     */
    private fun showOffline() {
        binding.plan.setText(R.string.strid_item_offline)
        binding.nextUpdate.setText("")
        binding.storageCapacity.setText("")
        binding.maxNumProject.setText("")
        binding.galleryDeliveries.setText("")
        binding.maxNumGallery.setText("")
        binding.galleryCreations.setText("")
        binding.errorArea.isVisible = false
        binding.noteCancellation.isVisible = false
        binding.btnChangePlan.visibility = View.INVISIBLE
        binding.btnSignOut.alpha = 0.5F
    }

    /**
     * Asks for confirmation before signing out; confirming opens the actual sign-out dialog.
     */
    class ConfirmSignOutDialogFragment : AbstractAlertDialogFragment() {

        override fun getPositiveLabelId() = "strid_common_signout"

        override fun getPositiveLabel() = requireContext().getString(R.string.strid_common_signout)

        override fun getNegativeLabelId() = "strid_common_cancel"

        override fun getNegativeLabel() = requireContext().getString(R.string.strid_common_cancel)

        override fun getMessage(): String {
            return getString(R.string.strid_dlg_confirm_signout)
        }

        override fun onClickPositiveButton() {
            dialog?.dismiss()
            // Uses the parent manager because this dialog is being dismissed and cannot host the
            // next one.
            SignOutDialogFragment().show(parentFragmentManager)
        }
    }

    /**
     * Progress dialog that retries the billing connection and resolves once billingSetupStatus
     * becomes true or false.
     */
    class RetryConnectBillingServiceDialog : ProgressDialog() {

        private val billingViewModel: BillingViewModel by activityViewModels()

        /**
         * Runs on every start, so the connection is retried again each time the dialog returns to
         * the foreground.
         */
        override fun onStart() {
            super.onStart()
            billingViewModel.retryConnectBillingService()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Captured here because navigation and the error alert must go through
            // AccountFragment, not through this dialog after it is dismissed.
            val parent = requireParentFragment()
            billingViewModel.billingSetupStatus.observe(viewLifecycleOwner) {
                when (it) {
                    true -> {
                        dialog?.dismiss()
                        parent.findNavController().navigate(R.id.show_plan)
                    }
                    false -> {
                        logger.debug("billing showing error connection dialog")
                        dialog?.dismiss()
                        AlertDialogFragment(
                            messageID = R.string.strid_dlg_error_not_connected_googleplay,
                            id = "DLGID_02_06"
                        ).show(parent.childFragmentManager)
                        // Sets the status back to unknown after the error is shown, so a later
                        // attempt starts from null rather than the old failure.
                        billingViewModel.billingSetupStatus.postValue(null)
                    }
                    else -> {
                        // noop
                    }
                }
            }
        }
    }

    /**
     * Confirms leaving the app to cancel membership; confirming opens CLOSE_URL in a viewer app.
     */
    class UnregisterMembershipDialog : AlertDialogFragment(
        messageID = R.string.strid_open_page_to_unregister_membership,
        id = "DLGID_02_09",
    ) {
        override fun getNegativeLabelId(): String {
            return "strid_common_cancel"
        }

        override fun getNegativeLabel(): String {
            return requireContext().getString(R.string.strid_common_cancel)
        }

        override fun onClickPositiveButton() {
            // Runs the base dialog's positive handling first, then starts the external view
            // intent.
            super.onClickPositiveButton()
            Intent(Intent.ACTION_VIEW).apply {
                data = CLOSE_URL.toUri()
            }.also {
                startActivity(it)
            }
        }
    }
}
