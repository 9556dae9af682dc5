/*
 * A fragment for editing the retouch settings of one image. It shows a zoomable preview, lists of
 * effects and filters, parameter editors and a crop child fragment. User input changes
 * ProjectRetouchViewModel (the selected item, parameters, transforms) and then calls
 * viewModel.retouch(). The new preview comes back through the proxy LiveData, and the fragment
 * swaps it in while keeping the current zoom and center. retouchUIStatus decides which panel is
 * visible, what the action bar shows and what the two bottom buttons and the save_or_reset item
 * do. What saving means depends on sharedRetouchViewModel.transitionType, and nested progress
 * dialogs run the long view-model operations and report back through the on* callbacks.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.RETOUCH_PRESET_NAME_LENGTH_RANGE
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectRetouchBinding
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.retouch.ColorMixAxis
import jp.co.draratro.imagingedgemobile.visualstory.retouch.ColorMixColor
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.CodePointCountInputFilter
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop.RetouchCropListener
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.CheckingPresetResult
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.RetouchSharedViewModel
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.RetouchTransition
import kotlinx.coroutines.launch
import net.draratro.imagingedge.retouch.FilterColorMix
import net.draratro.imagingedge.retouch.FilterSharpness
import net.draratro.imagingedge.retouch.FilterWhiteBalance
import net.draratro.imagingedge.retouch.TransformRotate
import net.draratro.imagingedge.retouch.TransformTilt1

/**
 * The constructor passes a fixed screen id to BaseFragment, but the screenId override below
 * replaces it for every transition type except BACK_PRESET, which falls back to this value.
 */
class ProjectRetouchFragment : BaseFragment(screenId = "SCRID_07_02") {

    /**
     * This is set only in onCreate when the transition is RETOUCH and stays null otherwise. Every
     * use goes through ?., so scale and center logging, the discard log and the project id are
     * skipped for preset and auto-retouch flows.
     */
    var sharedVM: ProjectSharedViewModel? = null
    /**
     * Created in onCreate and scoped to this fragment. The nested progress dialogs get the same
     * instance through viewModels(ownerProducer = { requireParentFragment() }), which is how their
     * results reach this screen.
     */
    lateinit var viewModel: ProjectRetouchViewModel
    /**
     * Activity-scoped, so transitionType, autoRetouch and selectedPresetItem are shared with the
     * screens that open and receive this one.
     */
    private val sharedRetouchViewModel: RetouchSharedViewModel by activityViewModels()

    /**
     * Handed to the crop fragment each time the crop frame is shown. Cancel leaves the stored
     * transforms untouched. OK stores both transforms before calling retouch so the re-render uses
     * them.
     */
    private val cropListener = object : RetouchCropListener {
        override fun clickCancel() {
            viewModel.retouchUIStatus.value = RetouchUIStatus.FILTER_LIST
        }

        override fun clickOK(tilt1: TransformTilt1, rotate: TransformRotate) {
            viewModel.retouchUIStatus.value = RetouchUIStatus.FILTER_LIST
            viewModel.transformTilt1 = tilt1
            viewModel.transformRotate = rotate
            viewModel.retouch()
        }
    }

    /**
     * Maps each transition type to a screen id, so the id reported for this screen changes with
     * the flow that opened it.
     */
    override val screenId: String
        get() = when (sharedRetouchViewModel.transitionType) {
            RetouchTransition.PRESET_CREATE -> "SCRID_17_02"
            RetouchTransition.PRESET_EDIT -> "SCRID_17_02"
            RetouchTransition.RETOUCH -> "SCRID_10_02"
            RetouchTransition.AUTO_RETOUCH -> "SCRID_07_02"
            RetouchTransition.BACK_PRESET -> super.screenId
        }

    /**
     * sharedVM has to be resolved before the factory is built, because the factory receives it.
     * The crop fragment is added once here, and the crop frame's visibility alone controls whether
     * it is seen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (sharedRetouchViewModel.transitionType == RetouchTransition.RETOUCH) {
            // Scoped to the navgraph_project back-stack entry, so every destination in that graph
            // sees the same ProjectSharedViewModel instance.
            sharedVM = ViewModelProvider(
                findNavController().getViewModelStoreOwner(R.id.navgraph_project),
                ProjectSharedViewModelFactory()
            ).get(ProjectSharedViewModel::class.java)
        }

        val application = requireActivity().application
        val viewModelFactory = ProjectRetouchViewModelFactory(application, sharedVM, sharedRetouchViewModel)
        viewModel = ViewModelProvider(this, viewModelFactory).get(ProjectRetouchViewModel::class.java)

        // Starts loading the preview. The bitmap arrives later through viewModel.proxy, which
        // onCreateView observes.
        viewModel.getProxyImage()

        childFragmentManager.beginTransaction()
            .add(R.id.retouch_crop_frame, viewModel.retouchCropFragment)
            .commit()

        // Attach a backpress dispatcher
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Tied to this fragment's lifecycle, so while it is started every back press is
            // consumed here and the confirm dialog's positive button does the real navigation.
            this@ProjectRetouchFragment.showBackConfirmDialog()
        }
    }

    /**
     * Assigned in onCreateView. updateUI, removeAllView and the show* helpers all read it, so they
     * may run only after the view exists.
     */
    private lateinit var binding: FragmentProjectRetouchBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProjectRetouchBinding.inflate(inflater, container, false)

        (activity as AppCompatActivity).supportActionBar?.apply {
            show()
        }

        // The preview's scale and center changes are only logged, not applied elsewhere. Each
        // change launches a coroutine object and invokes it, but only when a project id is
        // available.
        binding.proxy.setOnStateChangedListener(object : SubsamplingScaleImageView.OnStateChangedListener {
            override fun onScaleChanged(newScale: Float, origin: Int) {
                // Returns early for non-RETOUCH flows, where sharedVM is null, and whenever
                // projectID has no value yet.
                val projectId = sharedVM?.projectID?.value ?: return
                lifecycleScope.launch {
                    ProjectRetouchFragmentScaleChangedCoroutine(this@ProjectRetouchFragment, projectId, newScale)()
                }
            }

            override fun onCenterChanged(newCenter: PointF?, origin: Int) {
                val projectId = sharedVM?.projectID?.value ?: return
                lifecycleScope.launch {
                    ProjectRetouchFragmentCenterChangedCoroutine(this@ProjectRetouchFragment, projectId)()
                }
            }
        })
        // Center-inside lets the whole image fit the view at its smallest zoom. maxScale caps
        // zoom-in at 9.
        binding.proxy.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
        // TODO fix the magic number
        binding.proxy.maxScale = 9.0f

        binding.proxy.minScale = 1.0f

        // Each new preview bitmap replaces the shown one. A null bitmap is ignored, so the
        // previous image stays on screen.
        viewModel.proxy.observe(viewLifecycleOwner) { proxyBitmap ->
            proxyBitmap ?: return@observe
            // An sWidth of 0 means no source image has been set yet, so the first bitmap is shown
            // with the view's default scale and center.
            if (binding.proxy.sWidth == 0) {
                binding.proxy.setImage(ImageSource.cachedBitmap(proxyBitmap))
            } else {
                // This ratio maps the old source coordinates onto the new bitmap. For example,
                // going from 1000 px to 2000 px wide gives 2, so a center of (300, 200) becomes
                // (600, 400), and a scale of 0.8 becomes 0.4, which keeps the same on-screen zoom.
                val centerHorizontalForRevive = proxyBitmap.width / binding.proxy.sWidth.toFloat()
                val centerOrigin = binding.proxy.center
                val centerPoint = if (centerOrigin != null) {
                    PointF(
                        centerOrigin.x * centerHorizontalForRevive,
                        centerOrigin.y * centerHorizontalForRevive
                    )
                } else {
                    // When the view has no center yet, the middle of the new bitmap is used.
                    PointF(proxyBitmap.width / 2f, proxyBitmap.height / 2f)
                }
                val scaleForRevive = binding.proxy.scale / centerHorizontalForRevive
                val status = ImageViewState(scaleForRevive, centerPoint, 0)
                binding.proxy.setImage(ImageSource.cachedBitmap(proxyBitmap), status)
            }

            // When the view model reports a skipped retouch, another retouch is requested now that
            // a preview bitmap exists.
            if (viewModel.isRetouchSkipped) {
                viewModel.retouch()
            }
        }

        // Portrait uses single horizontal rows. Landscape uses vertical grids of four columns.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.effectRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            binding.filterRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        } else {
            binding.effectRecyclerView.layoutManager = GridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false)
            binding.filterRecyclerView.layoutManager = GridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false)
        }
        // Selecting an effect also fires the selectedRetouchEffect observer registered below. That
        // observer re-renders again and refreshes the list so the highlight follows the selection.
        binding.effectRecyclerView.adapter = ProjectRetouchFilterAdapter(requireContext(), object : RetouchFilterItemListener {
            override fun itemClicked(position: Int) {
                val effects = viewModel.effectList.value ?: return
                viewModel.selectedRetouchEffect.value = effects[position]

                viewModel.retouch()
            }

            // Effects whose effect object is null have no parameter screen. For the others, the
            // current strength is saved in beforeCommonEffectParameter so the left (Cancel) button
            // can restore it.
            override fun effectClicked() {
                val effect = viewModel.selectedRetouchEffect.value ?: return
                if (effect.effect == null) return

                viewModel.beforeCommonEffectParameter.value = viewModel.selectedRetouchEffect.value!!.strength.toFloat()
                viewModel.retouchUIStatus.value = RetouchUIStatus.EFFECT_PARAMETER
            }
        })

        binding.filterRecyclerView.adapter = ProjectRetouchFilterAdapter(requireContext(), object : RetouchFilterItemListener {
            override fun itemClicked(position: Int) {
                val filters = viewModel.filterList.value ?: return
                val clickedItem = filters[position]
                viewModel.selectedRetouchFilter.value = clickedItem
                // Before an editor opens, the values it can change are saved for Cancel. White
                // balance saves temp and the negated tint, which is the form the tint slider
                // sends. For example, tint 10 is saved as -10.
                when (clickedItem.filter) {
                    is FilterWhiteBalance -> {
                        viewModel.beforeTempParameter.value = viewModel.temp.toFloat()
                        viewModel.beforeTintParameter.value = (viewModel.tint * -1).toFloat()
                    }
                    is FilterColorMix -> {
                        // The current color-mix settings are saved so Cancel can put them back.
                        viewModel.tempColorMix = viewModel.filterColorMix
                    }
                    else -> {
                        viewModel.beforeCommonFilterParameter.value = clickedItem.strength.toFloat()
                    }
                }

                // A filter entry with no filter object opens the crop UI instead of a parameter
                // editor.
                if (clickedItem.filter == null) {
                    viewModel.retouchUIStatus.value = RetouchUIStatus.CROP
                } else {
                    viewModel.retouchUIStatus.value = RetouchUIStatus.FILTER_PARAMETER
                }
            }

            override fun effectClicked() {
                // No Action
            }
        })

        viewModel.effectList.observe(viewLifecycleOwner, Observer { effectList ->
            updateEffectList(effectList)
        })
        // Any selection change re-renders the preview and rebuilds the list so the selected flag
        // in updateEffectList is recomputed.
        viewModel.selectedRetouchEffect.observe(viewLifecycleOwner, Observer {
            viewModel.retouch()
            val list = viewModel.effectList.value ?: return@Observer
            updateEffectList(list)
        })
        viewModel.filterList.observe(viewLifecycleOwner, Observer { filterList ->
            updateFilterList(filterList)
        })
        // Both this observer and the next read colorMixSelectedColor and colorMixSelectedFilter
        // with !!, so both must hold values whenever either one changes.
        viewModel.colorMixSelectedColor.observe(viewLifecycleOwner, Observer {
            binding.editorColorMix.colorMixSlider.setColor(
                viewModel.colorMixSelectedColor.value!!,
                viewModel.colorMixSelectedFilter.value!!
            )
        })
        viewModel.colorMixSelectedFilter.observe(viewLifecycleOwner, Observer {
            binding.editorColorMix.colorMixSlider.setColor(
                viewModel.colorMixSelectedColor.value!!,
                viewModel.colorMixSelectedFilter.value!!
            )
        })

        // One slider serves both effect and filter parameters, and retouchUIStatus picks the
        // target. Only user changes are handled. Strength is stored as an integer string, so 37.6
        // becomes "37" and -12.7 becomes "-12" (toInt truncates toward zero).
        binding.commonSlider.run {
            setOnChangedListener { value: Float, isUser: Boolean ->
                if (isUser) {
                    if (viewModel.retouchUIStatus.value == RetouchUIStatus.EFFECT_PARAMETER) {
                        viewModel.selectedRetouchEffect.value?.strength = value.toInt().toString()
                        viewModel.updateEffectParameter(value)
                    } else {
                        viewModel.selectedRetouchFilter.value?.strength = value.toInt().toString()
                        viewModel.updateFilterParameter(value)
                    }
                    viewModel.retouch()
                }
            }
        }

        // The temperature plus and minus buttons step by 1 and stop at the slider's bounds.
        // whiteBalanceType is set before every updateFilterParameter call, which is how each
        // white-balance path in this fragment tells temp and tint apart.
        val temperatureSlider = binding.editorWhiteBalance.tempSlider
        binding.editorWhiteBalance.tempPlus.run {
            setOnClickListener {
                if (temperatureSlider.progress < temperatureSlider.max) {
                    viewModel.whiteBalanceType.value = WhiteBalanceType.TEMP
                    // A programmatic progress change still calls onProgressChanged with fromUser
                    // false, so the tip moves but the parameter is not sent a second time.
                    temperatureSlider.progress = temperatureSlider.progress + 1
                    val newParameter = temperatureSlider.progress / 1.0f
                    viewModel.updateFilterParameter(newParameter)
                    viewModel.retouch()
                }
            }
        }
        binding.editorWhiteBalance.tempMinus.run {
            setOnClickListener {
                if (temperatureSlider.progress > temperatureSlider.min) {
                    viewModel.whiteBalanceType.value = WhiteBalanceType.TEMP
                    temperatureSlider.progress = temperatureSlider.progress - 1
                    val newParameter = temperatureSlider.progress / 1.0f
                    viewModel.updateFilterParameter(newParameter)
                    viewModel.retouch()
                }
            }
        }
        binding.editorWhiteBalance.tempTip.text = temperatureSlider.progress.toString()

        temperatureSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

            // The tip is repositioned and relabelled on every change, including programmatic ones
            // from the buttons, Cancel and reset.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.editorWhiteBalance.tempTip.x = seekBarTipX(
                    progress,
                    seekBar,
                    binding.editorWhiteBalance.tempTip.width
                )

                binding.editorWhiteBalance.tempTip.text = progress.toString()

                if (fromUser) {
                    viewModel.whiteBalanceType.value = WhiteBalanceType.TEMP
                    viewModel.updateFilterParameter(progress / 1.0f)
                    viewModel.retouch()
                }
            }
        })

        // The tint slider's progress is stored as-is in viewModel.tint, but the filter receives
        // the negated value. For example, progress 5 sends -5.
        val tintSlider = binding.editorWhiteBalance.tintSlider
        binding.editorWhiteBalance.tintPlus.run {
            setOnClickListener {
                if (tintSlider.progress < tintSlider.max) {
                    viewModel.whiteBalanceType.value = WhiteBalanceType.TINT
                    tintSlider.progress = tintSlider.progress + 1
                    val newParameter = tintSlider.progress / 1.0f
                    viewModel.updateFilterParameter(newParameter * -1)
                    viewModel.retouch()
                }
            }
        }
        binding.editorWhiteBalance.tintMinus.run {
            setOnClickListener {
                if (tintSlider.progress > tintSlider.min) {
                    viewModel.whiteBalanceType.value = WhiteBalanceType.TINT
                    tintSlider.progress = tintSlider.progress - 1
                    val newParameter = tintSlider.progress / 1.0f
                    viewModel.updateFilterParameter(newParameter * -1)
                    viewModel.retouch()
                }
            }
        }
        binding.editorWhiteBalance.tintTip.text = tintSlider.progress.toString()

        tintSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.editorWhiteBalance.tintTip.x = seekBarTipX(
                    progress,
                    seekBar,
                    binding.editorWhiteBalance.tintTip.width
                )

                binding.editorWhiteBalance.tintTip.text = progress.toString()

                if (fromUser) {
                    viewModel.whiteBalanceType.value = WhiteBalanceType.TINT
                    viewModel.updateFilterParameter((progress * -1).toFloat())
                    viewModel.retouch()
                }
            }
        })
        // Color-mix slider changes are ignored until a preview bitmap exists, and only user
        // changes are applied.
        binding.editorColorMix.colorMixSlider.run {
            setOnChangedListener { value: Float, isUser: Boolean ->
                if (viewModel.proxy.value != null) {
                    if (isUser) {
                        viewModel.updateFilterParameter(value)
                        viewModel.retouch()
                    }
                }
            }
        }

        // In either list state, the left button switches to the effect list. In a parameter or
        // crop state it acts as Cancel, restoring the values saved when the editor opened and
        // returning to the matching list.
        binding.leftButton.run {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.cinnabar))
            setOnClickListener {
                if ((viewModel.retouchUIStatus.value == RetouchUIStatus.EFFECT_LIST) || (viewModel.retouchUIStatus.value == RetouchUIStatus.FILTER_LIST)) {
                    viewModel.retouchUIStatus.value = RetouchUIStatus.EFFECT_LIST
                } else {
                    when (viewModel.retouchUIStatus.value!!) {
                        RetouchUIStatus.EFFECT_PARAMETER -> {
                            // Restores both the displayed strength string and the effect parameter
                            // from the saved value, then re-renders and refreshes the list labels.
                            viewModel.selectedRetouchEffect.value?.strength = viewModel.beforeCommonEffectParameter.value!!.toInt().toString()
                            viewModel.updateEffectParameter(viewModel.beforeCommonEffectParameter.value!!)
                            viewModel.retouch()
                            viewModel.effectList.value?.let {
                                updateEffectList(it)
                            }
                            viewModel.retouchUIStatus.value = RetouchUIStatus.EFFECT_LIST
                        }
                        RetouchUIStatus.FILTER_PARAMETER -> {
                            when (viewModel.selectedRetouchFilter.value?.filter) {
                                is FilterWhiteBalance -> {
                                    // Each value is written after its whiteBalanceType is set. For
                                    // example, a saved tint parameter of -10 restores tint to 10
                                    // and sends -10 to the filter.
                                    viewModel.temp = viewModel.beforeTempParameter.value!!.toInt()
                                    viewModel.whiteBalanceType.value = WhiteBalanceType.TEMP
                                    viewModel.updateFilterParameter(viewModel.beforeTempParameter.value!!)
                                    viewModel.tint = (viewModel.beforeTintParameter.value!! * -1).toInt()
                                    viewModel.whiteBalanceType.value = WhiteBalanceType.TINT
                                    viewModel.updateFilterParameter(viewModel.beforeTintParameter.value!!)
                                }
                                is FilterColorMix -> {
                                    // The saved color mix is put back, and the slider is reloaded
                                    // from it for the current color and axis.
                                    viewModel.filterColorMix = viewModel.tempColorMix
                                    binding.editorColorMix.colorMixSlider.value = viewModel.getColorMixValue()
                                }
                                else -> {
                                    viewModel.selectedRetouchFilter.value?.strength = viewModel.beforeCommonFilterParameter.value!!.toInt().toString()
                                    binding.commonSlider.value = viewModel.beforeCommonFilterParameter.value!!
                                    viewModel.updateFilterParameter(viewModel.beforeCommonFilterParameter.value!!)
                                }
                            }
                            // The list is refreshed before re-rendering so the strength labels
                            // show the restored values.
                            viewModel.filterList.value?.let { updateFilterList(it) }
                            viewModel.retouch()
                            viewModel.retouchUIStatus.value = RetouchUIStatus.FILTER_LIST
                        }
                        // Cancel from crop only leaves crop. The stored tilt and rotate stay as
                        // they were.
                        RetouchUIStatus.CROP -> {
                            viewModel.retouchUIStatus.value = RetouchUIStatus.FILTER_LIST
                        }
                        else -> { /* noop */ }
                    }
                }
            }
        }

        // In either list state, the right button switches to the filter list. Otherwise it acts as
        // OK: it keeps the edited values, returns to the effect list only from EFFECT_PARAMETER
        // (to the filter list in every other case, including CROP) and asks the view model to save
        // the strengths.
        binding.rightButton.run {
            setOnClickListener {
                if ((viewModel.retouchUIStatus.value == RetouchUIStatus.EFFECT_LIST) || (viewModel.retouchUIStatus.value == RetouchUIStatus.FILTER_LIST)) {
                    viewModel.retouchUIStatus.value = RetouchUIStatus.FILTER_LIST
                } else {
                    viewModel.retouchUIStatus.value = if (viewModel.retouchUIStatus.value!! == RetouchUIStatus.EFFECT_PARAMETER) {
                        RetouchUIStatus.EFFECT_LIST
                    } else {
                        RetouchUIStatus.FILTER_LIST
                    }

                    viewModel.saveRetouchStrength()
                }
            }
        }

        binding.editorColorMix.run {
            colorMixColorRecyclerview.run {
                val colorMixColorAdapter = ProjectRetouchColorMixColorAdapter(requireContext(), object : ProjectRetouchColorMixColorAdapter.ColorMixColorCallback {
                    override fun selectedColor(position: Int) {
                        // position indexes ColorMixColor.values() directly, so the colour list
                        // submitted below must keep the same order and length as that enum.
                        viewModel.colorMixSelectedColor.value = ColorMixColor.values()[position]
                    }
                })
                colorMixColorAdapter.submitList(listOf(
                    R.color.hsl_red,
                    R.color.hsl_orange,
                    R.color.hsl_yellow,
                    R.color.hsl_green,
                    R.color.hsl_aqua,
                    R.color.hsl_blue,
                    R.color.hsl_purple,
                    R.color.hsl_magenta
                ))
                adapter = colorMixColorAdapter

                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // A second observer on colorMixSelectedColor, alongside the slider observer above,
                // receives the adapter and the editor binding.
                viewModel.colorMixSelectedColor.observe(viewLifecycleOwner, ProjectRetouchFragmentColorMixColorSelected(colorMixColorAdapter, binding.editorColorMix, this@ProjectRetouchFragment))
            }
            // The hue, saturation and luminance buttons only change the selected axis. The axis
            // observers then reload the slider.
            colorMixHue.setOnClickListener {
                viewModel.colorMixSelectedFilter.value = ColorMixAxis.HUE
            }
            colorMixSaturation.setOnClickListener {
                viewModel.colorMixSelectedFilter.value = ColorMixAxis.SATURATION
            }
            colorMixLuminunce.setOnClickListener {
                viewModel.colorMixSelectedFilter.value = ColorMixAxis.LUMINANCE
            }

            viewModel.colorMixSelectedFilter.observe(
                viewLifecycleOwner,
                ProjectRetouchFragmentColorMixAxisSelected(binding.editorColorMix, this@ProjectRetouchFragment)
            )
        }

        // Each time the crop frame is shown, the crop fragment gets a fresh crop proxy, the
        // current transforms and cropListener. removeAllView clears this flag on every panel
        // switch.
        viewModel.showCropFragment.observe(viewLifecycleOwner, Observer {
            // Show or Hide the Crop frame
            if (it!!) {
                binding.retouchCropFrame.visibility = View.VISIBLE
                viewModel.retouchCropFragment.setImageData(viewModel.getProxyForCrop(), viewModel.transformTilt1, viewModel.transformRotate, cropListener)
            } else {
                binding.retouchCropFrame.visibility = View.GONE
            }
        })
        viewModel.retouchUIStatus.observe(viewLifecycleOwner, Observer { status ->
            updateUI(status)
        })

        // Runs after every observer is registered, so the restored state and its first render
        // reach the UI.
        viewModel.reviveData()
        viewModel.retouch()

        return binding.root
    }

    /**
     * The tip positions are posted so they are computed after layout. seekBarTipX depends on the
     * slider and tip widths, which are 0 before then.
     */
    override fun onResume() {
        super.onResume()

        // Adjust position of the tip.
        binding.editorWhiteBalance.tempTip.run {
            post {
                x = seekBarTipX(
                    binding.editorWhiteBalance.tempSlider.progress,
                    binding.editorWhiteBalance.tempSlider,
                    binding.editorWhiteBalance.tempTip.width
                )
            }
        }
        binding.editorWhiteBalance.tintTip.run {
            post {
                x = seekBarTipX(
                    binding.editorWhiteBalance.tintSlider.progress,
                    binding.editorWhiteBalance.tintSlider,
                    binding.editorWhiteBalance.tintTip.width
                )
            }
        }
        binding.commonSlider.refreshSeekbarTipX()
        binding.editorColorMix.colorMixSlider.refreshSeekbarTipX()
    }

    /**
     * Rebuilds the effect row items. Effects without an effect object show an empty strength. An
     * item is marked selected when its effect equals the selected one's effect.
     */
    private fun updateEffectList(effectList: List<RetouchEffect>) {
        val items: ArrayList<ProjectRetouchFilterItem> = ArrayList()
        effectList.forEach { effect ->
            items.add(
                ProjectRetouchFilterItem(
                    effect.proxy,
                    effect.nameId,
                    if (effect.effect == null) "" else effect.strength,
                    effect.effect == viewModel.selectedRetouchEffect.value?.effect
                )
            )
        }
        binding.effectRecyclerView.run {
            (adapter as ProjectRetouchFilterAdapter).setItemList(items)
        }
    }

    /**
     * Rebuilds the filter row items, decoding each icon on every call. Crop (null filter) and
     * color mix show no strength label, and no filter item is marked selected.
     */
    private fun updateFilterList(filterList: List<RetouchFilter>) {
        val items: ArrayList<ProjectRetouchFilterItem> = ArrayList()
        filterList.forEach { filter ->
            val filterIcon = BitmapFactory.decodeResource(resources, filter.resId)
            when {
                filter.filter == null || filter.filter is FilterColorMix -> {
                    items.add(ProjectRetouchFilterItem(filterIcon, filter.nameId, "", false))
                }
                else -> {
                    items.add(ProjectRetouchFilterItem(filterIcon, filter.nameId, filter.strength, false))
                }
            }
        }
        binding.filterRecyclerView.run {
            (adapter as ProjectRetouchFilterAdapter).setItemList(items)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.project_retouch_action, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.preset_list -> {
                // The preset list needs a connection. Without one, a dialog is shown, and both its
                // opening and its OK are logged.
                val networkState = requireContext().getNetworkState()
                if (networkState.isConnected) {
                    findNavController().navigate(R.id.nav_preset_apply)
                } else {
                    appLogger.write("show_dialog", ProjectRetouchFragmentSimpleDialogWrite("DLGID_01_15"))
                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.strid_dlg_network_not_connect)
                        .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                            appLogger.write("close_dialog", ProjectRetouchFragmentSimpleDialogOkWrite("DLGID_01_15"))
                        }.show()
                }
                true
            }
            // In parameter and crop states this item resets the current editor. In list states it
            // saves according to the transition type.
            R.id.save_or_reset -> {
                when (viewModel.retouchUIStatus.value) {
                    RetouchUIStatus.CROP -> {
                        viewModel.retouchCropFragment.reset()
                    }
                    RetouchUIStatus.EFFECT_PARAMETER -> {
                        // Effect reset puts the stored strength, the slider and the effect
                        // parameter back to 50, then re-renders.
                        viewModel.selectedRetouchEffect.value?.let { it.strength = 50.toString() }
                        binding.commonSlider.value = 50f
                        viewModel.updateEffectParameter(50f)
                        viewModel.retouch()
                    }
                    RetouchUIStatus.FILTER_PARAMETER -> {
                        val filter = viewModel.selectedRetouchFilter.value?.filter
                        when (filter) {
                            is FilterWhiteBalance -> {
                                // Temperature is reset and rendered first. Then tint is set to 0
                                // and the type is switched to TINT, so the shared
                                // updateFilterParameter(0f) after this when clears the tint.
                                viewModel.temp = 0
                                binding.editorWhiteBalance.tempSlider.progress = 0
                                viewModel.whiteBalanceType.value = WhiteBalanceType.TEMP
                                viewModel.updateFilterParameter(0f)
                                viewModel.retouch()
                                viewModel.tint = 0
                                binding.editorWhiteBalance.tintSlider.progress = 0
                                viewModel.whiteBalanceType.value = WhiteBalanceType.TINT
                            }
                            is FilterColorMix -> {
                                // Only the slider value changes here. The shared
                                // updateFilterParameter(0f) below applies the zero to the current
                                // color and axis.
                                binding.editorColorMix.colorMixSlider.value = 0f
                            }
                            else -> {
                                viewModel.selectedRetouchFilter.value?.strength = 0.toString()
                                binding.commonSlider.value = 0f
                            }
                        }
                        viewModel.updateFilterParameter(0f)
                        viewModel.retouch()
                    }
                    RetouchUIStatus.EFFECT_LIST, RetouchUIStatus.FILTER_LIST -> {
                        val transitionType = sharedRetouchViewModel.transitionType
                        when (transitionType) {
                            RetouchTransition.PRESET_CREATE -> {
                                showSetPresetNameDialog()
                            }
                            RetouchTransition.PRESET_EDIT -> {
                                showSetPresetNameDialog()
                            }
                            RetouchTransition.RETOUCH -> {
                                // Content is saved only when there are retouch parameters to save.
                                if (viewModel.retouchParam.value != null) {
                                    SaveContentRetouchProgressDialogFragment().show(childFragmentManager)
                                }
                            }
                            RetouchTransition.AUTO_RETOUCH -> {
                                // The parameters are handed to the activity-scoped view model, and
                                // the screen returns to project settings without saving anything
                                // here.
                                sharedRetouchViewModel.autoRetouch.value = viewModel.retouchParam.value
                                findNavController().popBackStack(R.id.nav_project_settings, false)
                            }
                            else -> logger.debug("case ${sharedRetouchViewModel.transitionType}: Skipped because there is no follow-up processing")
                        }
                    }
                    else -> logger.debug("case ${viewModel.retouchUIStatus.value}: Skipped because there is no follow-up processing")
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * The mode depends on the action-bar title. showListView clears the title, giving mode A
     * (preset list plus a cinnabar Save). showParameterView sets a title, giving mode B (a white
     * Reset, hidden for color mix). Both helpers call invalidateOptionsMenu so this runs again.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val actionBarTitle = (activity as AppCompatActivity).supportActionBar?.title
        val isModeA = actionBarTitle == null || actionBarTitle.isEmpty()
        if (isModeA) {
            // Mode A
            menu.findItem(R.id.preset_list).isVisible = true
            val title = SpannableString(getString(R.string.strid_common_save))
            title.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.cinnabar)), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            menu.findItem(R.id.save_or_reset).title = title
        } else {
            // Mode B
            menu.findItem(R.id.preset_list).isVisible = false
            if (viewModel.selectedRetouchFilter.value?.filter is FilterColorMix) {
                menu.findItem(R.id.save_or_reset).isVisible = false
            } else {
                val title = SpannableString(getString(R.string.strid_common_reset))
                title.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.white)), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                menu.findItem(R.id.save_or_reset).title = title
            }
        }
    }

    /**
     * FILTER_PARAMETER, EFFECT_PARAMETER and CROP do nothing when no item is selected.
     */
    private fun updateUI(retouchUIStatus: RetouchUIStatus) {
        when (retouchUIStatus) {
            RetouchUIStatus.FILTER_LIST -> {
                showListView(false)
            }
            RetouchUIStatus.EFFECT_LIST -> {
                showListView(true)
            }
            RetouchUIStatus.FILTER_PARAMETER -> {
                val filter = viewModel.selectedRetouchFilter.value ?: return
                showFilterParameterView(filter)
            }
            RetouchUIStatus.EFFECT_PARAMETER -> {
                val effect = viewModel.selectedRetouchEffect.value ?: return
                showEffectParameterView(effect)
            }
            // Crop reuses the parameter title and buttons and shows the crop frame through
            // showCropFragment.
            RetouchUIStatus.CROP -> {
                val filter = viewModel.selectedRetouchFilter.value ?: return
                showParameterView(getString(filter.nameId))
                viewModel.showCropFragment.value = true
            }
        }
    }

    /**
     * Gives the pixel offset of a progress value along the track. When min is negative, (progress
     * + max) / 2 maps the range onto 0..max. For example, with -100..100 and progress 0, starting
     * is 50 and the offset is half the track width.
     */
    private fun seekBarOffset(progress: Int, seekBar: SeekBar): Int {
        val starting = if (seekBar.min < 0) (progress + seekBar.max) / 2 else progress
        return ((seekBar.width - seekBar.paddingLeft - seekBar.paddingRight) * starting) / seekBar.max
    }

    /**
     * Centers the tip over the thumb. For example, with x 16, left and right padding 24, width 648
     * (track 600), range -100..100, progress 50 and tip width 40: the offset is 450, so the tip x
     * is 16 + 24 + 450 - 20 = 470.
     */
    private fun seekBarTipX(progress: Int, seekBar: SeekBar, tipWidth: Int): Float {
        return (seekBar.x + seekBar.paddingLeft + seekBarOffset(progress, seekBar)) - tipWidth / 2
    }

    /**
     * Hides every panel and the crop frame, so each show* caller starts from a blank state and
     * reveals exactly what it needs.
     */
    private fun removeAllView() {
        binding.commonEditor?.visibility = View.GONE
        binding.commonSlider.visibility = View.GONE
        binding.editorColorMix.run {
            container.visibility = View.GONE
        }
        binding.editorWhiteBalance.run {
            container.visibility = View.GONE
        }
        binding.effectRecyclerView.visibility = View.GONE
        binding.filterRecyclerView.visibility = View.GONE
        viewModel.showCropFragment.value = false
    }

    /**
     * Clearing the title switches the menu to mode A. The active list's button is highlighted in
     * cinnabar and the other in white.
     */
    private fun showListView(isEffect: Boolean) {
        (activity as AppCompatActivity).supportActionBar?.apply {
            title = null
        }
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        (activity as AppCompatActivity).supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
        requireActivity().invalidateOptionsMenu()

        removeAllView()
        binding.leftButton.run {
            text = getString(R.string.strid_set_retouch_parameters_filter)
        }
        binding.rightButton.run {
            text = getString(R.string.strid_set_retouch_parameters_edit)
        }

        binding.commonEditor?.visibility = View.VISIBLE
        if (isEffect) {
            binding.effectRecyclerView.visibility = View.VISIBLE

            binding.leftButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.cinnabar))
            binding.rightButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        } else {
            binding.filterRecyclerView.visibility = View.VISIBLE

            binding.leftButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.rightButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.cinnabar))
        }
    }

    /**
     * Setting a title switches the menu to mode B. The up button is hidden, and the bottom buttons
     * become Cancel and OK.
     */
    private fun showParameterView(title: String) {
        (activity as AppCompatActivity).supportActionBar?.apply {
            this.title = title
        }
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
        }
        requireActivity().invalidateOptionsMenu()

        binding.leftButton.text = getString(R.string.strid_common_cancel)
        binding.rightButton.text = getString(R.string.strid_common_ok)

        binding.leftButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        binding.rightButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.cinnabar))
    }

    /**
     * Does nothing for the effect whose name is strid_filter_name_original, which leaves the
     * current panel on screen.
     */
    private fun showEffectParameterView(retouchEffect: RetouchEffect) {
        if (retouchEffect.nameId != R.string.strid_filter_name_original) {
            removeAllView()
            val title = getString(retouchEffect.nameId)
            showParameterView(title)
            binding.commonSlider.run {
                valueFrom = 0f
                valueTo = 100f
                // The stored strength string is parsed back to a float, inside the 0..100 range
                // set just above.
                value = viewModel.selectedRetouchEffect.value?.strength?.toFloat()!!
            }
            binding.commonEditor?.visibility = View.VISIBLE
            binding.commonSlider.visibility = View.VISIBLE
        }
    }

    /**
     * Sharpness uses 0..100 and every other common filter uses -50..50. The range is set before
     * the stored strength is assigned.
     */
    private fun showFilterParameterView(retouchFilter: RetouchFilter) {
        removeAllView()
        val title = getString(retouchFilter.nameId)
        showParameterView(title)

        when (retouchFilter.filter) {
            is FilterWhiteBalance -> {
                binding.editorWhiteBalance.container.visibility = View.VISIBLE
                // The sliders take temp and tint directly. The tint negation happens only when a
                // value is sent to the filter.
                binding.editorWhiteBalance.tempSlider.progress = viewModel.temp
                binding.editorWhiteBalance.tintSlider.progress = viewModel.tint
            }
            is FilterColorMix -> {
                binding.editorColorMix.container.visibility = View.VISIBLE
                binding.editorColorMix.colorMixSlider.value = viewModel.getColorMixValue()
            }
            else -> {
                if (retouchFilter.filter is FilterSharpness) {
                    binding.commonSlider.run {
                        valueFrom = 0f
                        valueTo = 100f
                    }
                } else {
                    binding.commonSlider.run {
                        valueFrom = -50f
                        valueTo = 50f
                    }
                }
                binding.commonEditor?.visibility = View.VISIBLE
                binding.commonSlider.visibility = View.VISIBLE
                binding.commonSlider.value = viewModel.selectedRetouchFilter.value?.strength?.toFloat()!!
            }
        }
    }

    private fun showSetPresetNameDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_edit_preset_name, null)
        val presetNameEditText = dialogView.findViewById<EditText>(R.id.preset_name)
        // Limits the name by code-point count, using the upper bound of
        // RETOUCH_PRESET_NAME_LENGTH_RANGE.
        presetNameEditText.filters = arrayOf(CodePointCountInputFilter(RETOUCH_PRESET_NAME_LENGTH_RANGE.last))

        if (sharedRetouchViewModel.transitionType == RetouchTransition.PRESET_EDIT) {
            // When editing, the field is pre-filled with the existing preset name.
            presetNameEditText.setText(sharedRetouchViewModel.selectedPresetItem?.retouchParam?.makerInfo?.name)
        }

        AlertDialog.Builder(requireContext(), R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert)
            .setMessage(R.string.strid_dlg_set_retouch_parameters_name)
            .setView(dialogView)
            .setCancelable(false)
            .setPositiveButton(R.string.strid_common_ok) { _, _ ->
                viewModel.retouchParam.value?.makerInfo?.name =
                    if (presetNameEditText.text.toString().isEmpty()) {
                        getString(R.string.strid_item_new_preset)
                    } else {
                        presetNameEditText.text.toString()
                    }

                // Creating a preset goes through a limit check before adding. Editing updates the
                // preset directly.
                if (sharedRetouchViewModel.transitionType == RetouchTransition.PRESET_CREATE) {
                    AddPresetProgressDialogFragment().show(childFragmentManager)
                } else {
                    UpdatePresetProgressDialogFragment().show(childFragmentManager)
                }
            }
            .setNegativeButton(R.string.strid_common_cancel, null)
            .show()
    }

    /**
     * Called by AddPresetProgressDialogFragment for every check result except SUCCEEDED. Exceed
     * and generic failures lead to checkNetwork after OK, and AUTH_ERROR returns to settings.
     */
    fun onCheckPresetExceed(result: CheckingPresetResult) {
        when (result) {
            CheckingPresetResult.EXCEED -> {
                showSimpleDialog(R.string.strid_set_retouch_parameters_exceed_num_of_preset, "DLGID_17_07") { _, _ ->
                    checkNetwork(requireContext())
                }
            }
            CheckingPresetResult.AUTH_ERROR -> {
                showSimpleDialog(R.string.strid_dlg_network_not_connect, "DLGID_01_15") { _, _ ->
                    findNavController().popBackStack(R.id.nav_settings, false)
                }
            }
            CheckingPresetResult.SUCCEEDED, CheckingPresetResult.NONE -> { }
            CheckingPresetResult.MAINTENANCE -> showSimpleDialog(R.string.strid_ieserver_maintenance, "DLGID_13_12")
            else -> {
                showSimpleDialog(R.string.strid_message_create_preset_failed, "DLGID_17_11") { _, _ ->
                    checkNetwork(requireContext())
                }
            }
        }
    }

    /**
     * On success, transitionType becomes BACK_PRESET before popping back to preset settings. On
     * failure, OK leads to checkNetwork.
     */
    fun onUpdatePreset(isSuccess: Boolean) {
        if (isSuccess) {
            Toast.makeText(requireContext(), R.string.strid_dlg_succees_change_project_settings, Toast.LENGTH_SHORT).show()
            sharedRetouchViewModel.transitionType = RetouchTransition.BACK_PRESET
            findNavController().popBackStack(R.id.nav_preset_setting, false)
        } else {
            showSimpleDialog(R.string.strid_dlg_fail_to_change_project_settings, "DLGID_01_19") { _, _ ->
                checkNetwork(requireContext())
            }
        }
    }

    /**
     * Same flow as onUpdatePreset, and success is also logged as a created preset.
     */
    fun onAddPreset(isSuccess: Boolean) {
        if (isSuccess) {
            Toast.makeText(requireContext(), R.string.strid_message_create_preset_complete, Toast.LENGTH_SHORT).show()
            appLogger.write("create_retouch_preset")
            sharedRetouchViewModel.transitionType = RetouchTransition.BACK_PRESET
            findNavController().popBackStack(R.id.nav_preset_setting, false)
        } else {
            showSimpleDialog(R.string.strid_message_create_preset_failed, "DLGID_17_11") { _, _ ->
                checkNetwork(requireContext())
            }
        }
    }

    /**
     * On failure nothing happens, and the user stays on this screen.
     */
    fun onSaveRetouch(isSuccess: Boolean) {
        if (isSuccess) {
            findNavController().popBackStack()
        }
    }

    /**
     * If the active network reports capabilities, the app returns to preset settings as
     * BACK_PRESET. Otherwise a dialog sends the user back to settings.
     */
    private fun checkNetwork(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) != null) {
            sharedRetouchViewModel.transitionType = RetouchTransition.BACK_PRESET
            findNavController().popBackStack(R.id.nav_preset_setting, false)
        } else {
            showSimpleDialog(R.string.strid_dlg_network_not_connect, "DLGID_01_15") { _, _ ->
                findNavController().popBackStack(R.id.nav_settings, false)
            }
        }
    }

    /**
     * The RETOUCH flow gets its own message and dialog id. Every other flow shares one.
     */
    private fun showBackConfirmDialog() {
        val (messageID, dlgId) = when (sharedRetouchViewModel.transitionType) {
            RetouchTransition.RETOUCH -> (R.string.strid_dlg_edit_cancellation to "DLGID_10_03")
            else -> (R.string.strid_dlg_cancel_set_retouch_parameters to "DLGID_17_02")
        }
        BackConfirmDialogFragment(messageID, dlgId).show(childFragmentManager)
    }

    /**
     * The dialog cannot be dismissed without OK. Its display is logged, and the close is logged
     * after the optional listener runs.
     */
    private fun showSimpleDialog(
        messageId: Int,
        dialogId: String,
        listener: DialogInterface.OnClickListener? = null
    ) {
        appLogger.write("show_dialog", ProjectRetouchFragmentSimpleDialogWrite(dialogId))

        AlertDialog.Builder(requireContext()).run {
            setMessage(messageId)
            setCancelable(false)
            setPositiveButton(R.string.strid_common_ok) { dialog, which ->
                listener?.onClick(dialog, which)
                appLogger.write("close_dialog", ProjectRetouchFragmentSimpleDialogOkWrite(dialogId))
            }
            show()
        }
    }

    /**
     * Shares the parent's ProjectRetouchViewModel and casts the parent to ProjectRetouchFragment.
     * Subclasses must therefore be shown through this fragment's childFragmentManager, as every
     * caller here does.
     */
    open class ProjectRetouchProgressDialogFragment : ProgressDialog() {
        val viewModel: ProjectRetouchViewModel by viewModels(ownerProducer = { requireParentFragment() })
        lateinit var projectRetouchFragment: ProjectRetouchFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            projectRetouchFragment = requireParentFragment() as ProjectRetouchFragment
        }
    }

    /**
     * onStart starts the limit check. SUCCEEDED goes on to addPreset, while any other result
     * closes the dialog and is reported. The add result then closes the dialog and is reported
     * too.
     */
    class AddPresetProgressDialogFragment : ProjectRetouchProgressDialogFragment() {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            viewModel.checkPresetResult.observe(viewLifecycleOwner, Observer {
                it?.let {
                    // Each result is cleared to null after it is read, and null is ignored, so a
                    // later dialog does not act on an old value.
                    viewModel.checkPresetResult.postValue(null)
                    if (it == CheckingPresetResult.SUCCEEDED) {
                        viewModel.addPreset()
                    } else {
                        dialog?.dismiss()
                        projectRetouchFragment.onCheckPresetExceed(it)
                    }
                }
            })
            viewModel.addPresetResult.observe(viewLifecycleOwner, Observer {
                it?.let {
                    viewModel.addPresetResult.postValue(null)
                    dialog?.dismiss()
                    projectRetouchFragment.onAddPreset(it)
                }
            })
        }

        /**
         * The operation starts whenever the dialog reaches the started state, after the observers
         * from onViewCreated are in place.
         */
        override fun onStart() {
            super.onStart()
            viewModel.checkPresetExceed()
        }
    }

    /**
     * Runs updatePreset on start and reports the single result to onUpdatePreset.
     */
    class UpdatePresetProgressDialogFragment : ProjectRetouchProgressDialogFragment() {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            viewModel.updatePresetResult.observe(viewLifecycleOwner, Observer {
                it?.let {
                    viewModel.updatePresetResult.postValue(null)
                    dialog?.dismiss()
                    projectRetouchFragment.onUpdatePreset(it)
                }
            })
        }

        override fun onStart() {
            super.onStart()
            viewModel.updatePreset()
        }
    }

    /**
     * Runs saveContentRetouch on start. onSaveRetouch leaves the screen only on success.
     */
    class SaveContentRetouchProgressDialogFragment : ProjectRetouchProgressDialogFragment() {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            viewModel.saveContentRetouchResult.observe(viewLifecycleOwner, Observer {
                it?.let {
                    viewModel.saveContentRetouchResult.postValue(null)
                    dialog?.dismiss()
                    projectRetouchFragment.onSaveRetouch(it)
                }
            })
        }

        override fun onStart() {
            super.onStart()
            viewModel.saveContentRetouch()
        }
    }

    /**
     * The empty constructor lets the framework recreate the dialog. The second one supplies the
     * message and dialog id used by AlertDialogFragment.
     */
    class BackConfirmDialogFragment : AlertDialogFragment {

        constructor()

        constructor(messageID: Int, dlgId: String) : super(messageID, dlgId)

        override fun getNegativeLabel(): String = requireContext().getString(R.string.strid_common_cancel)
        override fun getNegativeLabelId(): String = "strid_common_cancel"

        lateinit var projectRetouchFragment: ProjectRetouchFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            projectRetouchFragment = requireParentFragment() as ProjectRetouchFragment
        }

        /**
         * After dismissing, the screen returns to wherever the transition came from. The discard
         * is logged only in the RETOUCH flow, where sharedVM, a project id and a selected item
         * exist.
         */
        override fun onClickPositiveButton() {
            super.onClickPositiveButton()
            dialog?.dismiss()

            // Back to previous screen
            when (projectRetouchFragment.sharedRetouchViewModel.transitionType) {
                RetouchTransition.PRESET_CREATE -> {
                    findNavController().popBackStack(R.id.nav_preset_setting, false)
                }
                RetouchTransition.PRESET_EDIT -> {
                    findNavController().popBackStack(R.id.nav_preset_setting, false)
                }
                RetouchTransition.RETOUCH -> {
                    findNavController().popBackStack()
                }
                RetouchTransition.AUTO_RETOUCH -> {
                    findNavController().popBackStack(R.id.nav_project_settings, false)
                }
                else -> logger.debug("case ${projectRetouchFragment.sharedRetouchViewModel.transitionType}: Skipped because there is no follow-up processing")
            }

            val projectId = projectRetouchFragment.sharedVM?.projectID?.value ?: return
            lifecycleScope.launch {
                val selectedItemID = projectRetouchFragment.sharedVM?.selectedItemID ?: return@launch
                // Resolves the selected item to its content id so the discard log includes both
                // the project and the content.
                val contentID = ieRepository.getContentID(selectedItemID)
                appLogger.write("discard_retouch_parameters", ProjectRetouchFragmentBackConfirmPositiveWrite(projectId, contentID))
            }
        }
    }
}
