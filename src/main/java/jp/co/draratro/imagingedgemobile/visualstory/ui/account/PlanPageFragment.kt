/*
 * Shows one subscription plan as a page: its description, price and limits, with the Plan read
 * from the fragment arguments. onCreateView inflates the binding and fills every text view through
 * putText. putText formats the numeric limits into string resources and turns Limitation values
 * into text. Prices come from the activity-scoped BillingViewModel, which is shared with other
 * fragments of the same activity. The free plan is the exception and does not use it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.Limitation
import jp.co.draratro.imagingedgemobile.visualstory.Plan
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingViewModel
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentPlanPageBinding
import jp.co.draratro.imagingedgemobile.visualstory.logger

/**
 * The fragment framework recreates fragments through this no-argument constructor, so the plan has
 * to live in arguments rather than in a field.
 */
class PlanPageFragment() : BaseFragment(screenId = "SCRID_02_06") {
    private lateinit var binding: FragmentPlanPageBinding
    private val billingViewModel: BillingViewModel by activityViewModels()

    /**
     * Arguments survive recreation. bundleOf accepts the plan only because it is Serializable.
     */
    constructor(plan: Plan) : this() {
        arguments = bundleOf(KEY_PAGE_PLAN to plan)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPlanPageBinding.inflate(inflater, container, false)
        // Throws if arguments are missing or hold no plan, for example when the no-argument
        // constructor is used directly.
        putText(arguments?.getSerializable(KEY_PAGE_PLAN) as Plan)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Forces a fresh measure and layout of the page each time it resumes.
        binding.root.requestLayout()
    }

    private fun putText(plan: Plan) {
        binding.planDescriptionTv.text = getString(plan.descriptionId)
        binding.planPriceTv.text = getPriceText(plan)
        binding.planStorageTv.text = getString(R.string.strid_item_remain_capacity_of_storage, plan.storageCapacity.toString())
        binding.planNumOfProjectTv.text = getString(R.string.strid_item_remain_number_of_projects, plan.maxNumOfProjects.toString())
        binding.planNumOfDeliveriesTv.text = plan.maxNumOfDeliveries.toText(requireContext())
        binding.planNumOfImagesTv.text = getString(R.string.strid_item_number_of_gallery_display_value, plan.maxNumOfImages.toString())
        binding.planNumOfMoviesTv.text = getString(R.string.strid_item_number_of_movies_in_gallery, plan.maxNumOfMovies.toString())
        binding.planNumOfLiveGalleryTv.text = plan.maxNumOfLiveGallery.toText(requireContext())
    }

    /**
     * Total and Monthly insert their number into a template, so Monthly with 5 formats
     * strid_item_per_month with "5". The when has no else, so a new Limitation subtype must be
     * handled here before this compiles.
     */
    private fun Limitation.toText(context: Context): String {
        return when (this) {
            is Limitation.Total -> context.getString(R.string.strid_item_num_of_deliveries_on_free, number.toString())
            is Limitation.Monthly -> context.getString(R.string.strid_item_per_month, number.toString())
            is Limitation.Unlimited -> context.getString(R.string.strid_item_times_of_gallery_creation_unlimited)
        }
    }

    /**
     * The Free plan shows the unsigned-plan label without consulting billing. Every other plan
     * asks BillingViewModel for its price, which fills the per-month template.
     */
    private fun getPriceText(plan: Plan): String {
        logger.debug("getPriceText", plan.toString())
        return when (plan) {
            Plan.Free -> getString(R.string.strid_item_rate_plan_unsigned)
            else -> getString(R.string.strid_item_price_per_month, billingViewModel.getPrice(plan))
        }
    }

    companion object {
        private const val KEY_PAGE_PLAN = "plan"
    }
}
