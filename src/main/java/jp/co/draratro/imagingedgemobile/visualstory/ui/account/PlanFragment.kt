/*
 * Shows one swipeable page for each Plan value and lets the user start a subscription purchase for
 * any plan except Plan.Free. Page changes drive the dot indicator, the title and the contract
 * button. Tapping the button opens a progress dialog that fetches subscription details, and only
 * on success does updateContract either start billingViewModel.buy or report an account mismatch.
 * Purchase registration progress arrives through registerPurchaseStatus on the activity-scoped
 * BillingViewModel, which this fragment and its nested dialogs all observe as one shared status.
 * The nested dialogs must be shown on this fragment's child fragment manager, because they reach
 * back to it as their parent.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.account

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.Plan
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingViewModel
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingViewModel.RegisterStatus.DOWNGRADE
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingViewModel.RegisterStatus.ERROR
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingViewModel.RegisterStatus.PREPARING
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingViewModel.RegisterStatus.STARTED
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingViewModel.RegisterStatus.SUCCEEDED
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentPlanBinding
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException

class PlanFragment : BaseFragment(
    screenId = "SCRID_02_06",
) {

    private lateinit var binding: FragmentPlanBinding
    private val billingViewModel: BillingViewModel by activityViewModels()
    /**
     * Order follows the enum declaration, so a page index equals the plan's ordinal, while
     * updatePlanIndicator only styles dots for indices 0 to 2.
     */
    private val plans = Plan.values().toList()
    /**
     * Kept as a field so onDestroy unregisters the same instance that onCreateView registered.
     */
    private lateinit var onPageChangeCallback: OnPageChangeCallback

    companion object {
        /**
         * Argument key under which the chosen Plan travels to
         * FetchSubscriptionDetailProgressDialog; an enum is Serializable, so bundleOf can store
         * it.
         */
        const val KEY_PLAN = "KEY_PLAN"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called from onCreate rather than onCreateView, so it runs once per fragment instance and
        // not again when only the view is recreated.
        billingViewModel.queryGooglePlay()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlanBinding.inflate(inflater, container, false)

        // 利用規約
        binding.touTv.apply {
            // OR-ing keeps the existing paint flags while adding the underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                findNavController().navigate(R.id.show_tou_from_plan)
            }
        }
        // プライバシーポリシー
        binding.ppTv.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                findNavController().navigate(R.id.show_pp_from_plan)
            }
        }

        // Keeps the indicator, title and contract button in step with the selected page; both
        // updates index plans by this position.
        onPageChangeCallback = object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updatePlanIndicator(position)
                updateContractBtn(position)
            }
        }

        binding.planViewPager.apply {
            // Passing the fragment rather than the activity ties the page fragments to this
            // fragment's lifecycle and child fragment manager.
            adapter = object :
                FragmentStateAdapter(this@PlanFragment) {
                override fun getItemCount() = plans.size

                override fun createFragment(position: Int) = PlanPageFragment(plans[position])
            }
            registerOnPageChangeCallback(onPageChangeCallback)
        }

        binding.btnPrevPlan.setOnClickListener {
            showPrevPlanPage()
        }

        binding.btnNextPlan.setOnClickListener {
            showNextPlanPage()
        }

        // Observed with viewLifecycleOwner so the observer goes away with the view; LiveData hands
        // its latest value to each new observer, so a stale status would fire again when the view
        // is recreated.
        billingViewModel.registerPurchaseStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                STARTED -> {
                    RegisterPurchaseProgressDialog().show(childFragmentManager)
                }
                DOWNGRADE -> {
                    // 購入状態登録の状態を準備中に戻してからホームへ遷移する
                    with(billingViewModel) {
                        // Resetting before navigating stops a redelivered DOWNGRADE from
                        // triggering the same navigation again when a new view observes; postValue
                        // applies the change later on the main thread.
                        registerPurchaseStatus.postValue(PREPARING)
                    }
                    findNavController().navigate(R.id.home_after_purchase)
                }
                else -> { /* no-op */ }
            }
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard covers destruction before onCreateView ever ran, when neither binding nor
        // onPageChangeCallback has been set.
        if (::binding.isInitialized) {
            binding.planViewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
        }
    }

    /**
     * Bounded by plans.size: with three plans on index 2, the target 3 fails the check and the
     * pager stays put.
     */
    private fun showNextPlanPage() {
        binding.planViewPager.run {
            (currentItem + 1).also {
                if (it < plans.size) {
                    currentItem = it
                }
            }
        }
    }

    /**
     * Mirror of showNextPlanPage: from index 0 the target -1 is ignored.
     */
    private fun showPrevPlanPage() {
        binding.planViewPager.run {
            (currentItem - 1).also {
                if (it >= 0) {
                    currentItem = it
                }
            }
        }
    }

    private fun updatePlanIndicator(pos: Int) {
        // Resetting first means only the current page's dot is highlighted and both arrows start
        // visible before an edge page hides one.
        resetPlanIndicator()
        when (pos) {
            0 -> {
                binding.btnPrevPlan.visibility = View.INVISIBLE
                binding.planDotFirst.setImageResource(R.drawable.circle_primary)
            }
            1 -> binding.planDotSecond.setImageResource(R.drawable.circle_primary)
            2 -> {
                binding.btnNextPlan.visibility = View.INVISIBLE
                binding.planDotThird.setImageResource(R.drawable.circle_primary)
            }
        }
        // The title is set for any position, including ones with no matching dot branch above.
        binding.planTitleTv.text = getString(plans[pos].displayNameId)
    }

    private fun resetPlanIndicator() {
        binding.btnPrevPlan.visibility = View.VISIBLE
        binding.btnNextPlan.visibility = View.VISIBLE
        binding.planTitleTv.text = ""
        binding.planDotFirst.setImageResource(R.drawable.circle_gray)
        binding.planDotSecond.setImageResource(R.drawable.circle_gray)
        binding.planDotThird.setImageResource(R.drawable.circle_gray)
    }

    private fun updateContractBtn(position: Int) {
        val plan = plans[position]
        binding.btnContract.apply {
            // The label depends only on the licence state at the moment a page is selected.
            if (subscriptionManager.isLicenced) {
                setText(R.string.strid_item_change_plan)
            } else {
                setText(R.string.strid_item_make_contract)
            }
            // The listener captures this page's plan; the Free page gets no new listener and the
            // button is hidden instead.
            if (plan != Plan.Free) {
                setOnClickListener {
                    FetchSubscriptionDetailProgressDialog().also {
                        // The plan goes through arguments so the dialog can still read it after
                        // being recreated.
                        it.arguments = bundleOf(KEY_PLAN to plan)
                    }.show(childFragmentManager)
                }
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Called back from FetchSubscriptionDetailProgressDialog after the details were fetched; a
     * matched account goes straight to billing, otherwise an alert explains the mismatch.
     */
    private fun updateContract(plan: Plan) {
        val accountMatched = billingViewModel.isAccountMatched()
        if (accountMatched) {
            billingViewModel.buy(plan)
        } else {
            val messageId = billingViewModel.accountMismatchMessageId(plan)
            // The primary Google account message maps to DLGID_02_07; every other mismatch message
            // shares DLGID_02_08.
            val dialogId = when (messageId) {
                R.string.strid_dlg_error_mismatch_with_primary_google_account -> "DLGID_02_07"
                else -> "DLGID_02_08"
            }
            AlertDialogFragment(messageId, dialogId)
                .show(childFragmentManager)
        }
    }

    // region Dialog

    class FetchSubscriptionDetailProgressDialog :
        ProgressDialog() {
        /**
         * Activity-scoped, so this is the same BillingViewModel instance that PlanFragment uses.
         */
        private val billingViewModel by activityViewModels<BillingViewModel>()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // A single result both ends the progress dialog and decides the next step: success
            // continues to updateContract with the plan from arguments, while failure is logged
            // and shown as an alert.
            billingViewModel.subscriptionDetailStatus.observe(viewLifecycleOwner) { result ->
                dialog?.dismiss()
                // The cast requires this dialog to be shown from PlanFragment's child fragment
                // manager; any other parent throws ClassCastException.
                val parent = parentFragment as PlanFragment
                if (result.isSuccess) {
                    parent.updateContract(requireArguments().get(KEY_PLAN) as Plan)
                }
                result.exceptionOrNull()?.let {
                    logger.error("Failed to fetch subscription detail status.", it)
                    // Network and maintenance failures get their own message and dialog ID, and
                    // any other exception falls back to the general error. The alert goes on the
                    // parent's manager because this dialog has just been dismissed.
                    when (it) {
                        is NetworkException -> AlertDialogFragment(
                            R.string.strid_dlg_network_not_connect,
                            "DLGID_01_15"
                        )
                        is MaintenanceException -> AlertDialogFragment(
                            R.string.strid_ieserver_maintenance,
                            "DLGID_13_12"
                        )
                        else -> AlertDialogFragment(R.string.strid_general_error, "DLGID_13_13")
                    }.show(parent.childFragmentManager)
                }
            }
        }

        override fun onStart() {
            super.onStart()
            // The fetch starts in onStart, after onViewCreated has registered the observer, and
            // runs again on each restart of the dialog.
            billingViewModel.fetchSubscriptionDetailStatus()
        }
    }

    /**
     * PlanFragment shows this on STARTED, and it stays open until registration reports SUCCEEDED
     * or ERROR; other statuses leave it as is.
     */
    class RegisterPurchaseProgressDialog : ProgressDialog() {

        private val billingViewModel by activityViewModels<BillingViewModel>()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Captured once here so the callbacks can navigate and show follow-up dialogs through
            // PlanFragment after this dialog is dismissed.
            val parent = requireParentFragment()
            billingViewModel.registerPurchaseStatus.observe(viewLifecycleOwner) { status ->
                when (status) {
                    SUCCEEDED -> {
                        dialog?.dismiss()
                        parent.findNavController().navigate(R.id.home_after_purchase)
                    }
                    ERROR -> {
                        dialog?.dismiss()
                        // Only the linking-failure message gets its own dialog; every other error
                        // message is reported as an existing web purchase.
                        when (billingViewModel.registerPurchaseErrorMessageId()) {
                            R.string.strid_dlg_error_failed_linking_account -> {
                                FailedLinkingAccountDialog().show(parent.childFragmentManager)
                            }
                            else -> {
                                RegisterAlreadyPurchaseOnWebDialog().show(parent.childFragmentManager)
                            }
                        }
                    }
                    else -> { /* no-op */
                    }
                }
            }
        }
    }

    /**
     * Acknowledging this dialog dismisses it and navigates PlanFragment along
     * account_after_register_error.
     */
    class RegisterAlreadyPurchaseOnWebDialog :
        AlertDialogFragment(R.string.strid_dlg_error_already_purchased_on_web, "DLGID_02_04") {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            // The parent is fetched before dismiss, while this dialog is still attached.
            val parent = requireParentFragment()
            dialog?.dismiss()
            parent.findNavController().navigate(R.id.account_after_register_error)
        }
    }

    /**
     * Same follow-up as RegisterAlreadyPurchaseOnWebDialog, differing only in message and dialog
     * ID.
     */
    class FailedLinkingAccountDialog :
        AlertDialogFragment(R.string.strid_dlg_error_failed_linking_account, "DLGID_02_05") {
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            val parent = requireParentFragment()
            dialog?.dismiss()
            parent.findNavController().navigate(R.id.account_after_register_error)
        }
    }
    // endregion
}
