/*
 * Runs the project gallery's filter menu: a master switch plus a bar of category buttons, each
 * opening one non-draggable bottom sheet. FilterViewModel and ProjectSharedViewModel are both
 * scoped to the project navigation graph. Every control first updates FilterViewModel, then calls
 * doFilter, which filters the shared unfiltered data for the current grouping and writes the
 * result back to ProjectSharedViewModel. Checkboxes, switches and counts in the sheets are set
 * from FilterViewModel LiveData observers. At most one sheet is expanded at a time; openMenuBtn
 * and openMenuSheet track it, and a tap on the scrim closes it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import jp.co.draratro.imagingedgemobile.image.ImageLabel
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FilterContentBinding
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FilterFormatBinding
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FilterOtherBinding
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FilterRatingBinding
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFilterMenuBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSharedViewModel
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSharedViewModelFactory
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.DataGrouping
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.GalleryTab

private const val ALPHA_DISABLED = 0.6f
private const val ALPHA_ENABLED = 1.0f

class FilterMenuFragment : Fragment(), CameraListAdapter.ItemEventHandler {

    private lateinit var binding: FragmentFilterMenuBinding
    /**
     * Assigned in onCreate, like vm; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedVM: ProjectSharedViewModel
    private lateinit var vm: FilterViewModel

    private lateinit var sheetCamera: BottomSheetBehavior<View>
    private lateinit var sheetContent: BottomSheetBehavior<View>
    private lateinit var sheetFormat: BottomSheetBehavior<View>
    private lateinit var sheetRating: BottomSheetBehavior<View>
    private lateinit var sheetOther: BottomSheetBehavior<View>
    /**
     * Set together in toggle and cleared together in closeOpenSheet; null means no sheet is open.
     */
    private var openMenuBtn: MaterialButton? = null
    private var openMenuSheet: BottomSheetBehavior<View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping to the nav graph's ViewModelStore lets both ViewModels outlive this fragment
        // within navgraph_project. sharedVM must be created first because FilterViewModelFactory
        // takes it.
        val navController = findNavController()
        val navGraphOwner = navController.getViewModelStoreOwner(R.id.navgraph_project)
        sharedVM =
            ViewModelProvider(navGraphOwner, ProjectSharedViewModelFactory())[ProjectSharedViewModel::class.java]
        vm = ViewModelProvider(navGraphOwner, FilterViewModelFactory(sharedVM))[FilterViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFilterMenuBinding.inflate(inflater, container, false)

        // The observers registered in these init calls use viewLifecycleOwner, so they end with
        // the view and are registered again on each onCreateView.
        initMenuBar()

        initCameraSheet()
        initContentSheet()
        initFormatSheet()
        initOtherSheet()
        initRatingSheet()

        // Tapping the scrim collapses whichever sheet is open.
        binding.scrim.setOnClickListener {
            closeOpenSheet()
            it.visibility = View.GONE
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Filtering waits until the shared data is initialised. After that, a change to either
        // unfiltered source triggers a refilter only if that source matches the current grouping,
        // so a time-list update is ignored while events are shown, and the other way round.
        sharedVM.isDataInitialised.observe(viewLifecycleOwner) { ready ->
            if (!ready) return@observe

            sharedVM.unfilteredEventData.observe(viewLifecycleOwner) {
                if (sharedVM.dataGrouping == DataGrouping.EVENT) {
                    doFilter()
                }
            }

            sharedVM.unfilteredList.observe(viewLifecycleOwner) {
                if (sharedVM.dataGrouping == DataGrouping.TIME) {
                    doFilter()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Collapses any open sheet so none is left expanded when the fragment comes back.
        closeOpenSheet()
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the button row to sharedVM.galleryTab; tabSwitch is the only other caller of
        // menuBtnVisibility.
        menuBtnVisibility(sharedVM.galleryTab)
    }

    /**
     * Called by CameraListAdapter rows; select is the checkbox state after the tap.
     */
    override fun selectCamera(camera: Camera, select: Boolean) {
        vm.selectCamera(camera, select)
        doFilter()
    }

    fun groupingSwitch(grouping: DataGrouping) {
        // Stored before filtering because doFilter picks its source from sharedVM.dataGrouping.
        sharedVM.dataGrouping = grouping
        doFilter()
    }

    fun tabSwitch(tab: GalleryTab) {
        // The buttons are updated first, then the ViewModel learns the tab, and only then is the
        // data refiltered with it.
        menuBtnVisibility(tab)
        vm.tabSwitch(tab)
        doFilter()
    }

    /**
     * Acts only in EVENT grouping: it refilters unfilteredList and pushes the result through
     * updateTimeData, so the time data follows the current filters even though doFilter refreshed
     * only the event data. Other groupings do nothing.
     */
    fun contentFragmentSwitch() {
        when (sharedVM.dataGrouping) {

            DataGrouping.EVENT -> {
                vm.filter(sharedVM.unfilteredList.value)
                    .let { sharedVM.updateTimeData(it) }
            }

            else -> {}
        }
    }

    internal fun doFilter() {
        sharedVM.isProcessingFiltering = true

        // The inactive tab count is computed from the same unfiltered source that was filtered.
        // Any other grouping changes nothing except the processing flag set above.
        when (sharedVM.dataGrouping) {
            DataGrouping.EVENT -> {
                val filtered = vm.filter(sharedVM.unfilteredEventData.value)
                sharedVM.updateEventData(filtered)

                val disabled = vm.inactiveTabCount(sharedVM.unfilteredEventData.value)
                sharedVM.updateCountInactiveTab(disabled)
            }

            DataGrouping.TIME -> {
                val filtered = vm.filter(sharedVM.unfilteredList.value)
                sharedVM.updateTimeData(filtered)

                val disabled = vm.inactiveTabCount(sharedVM.unfilteredList.value)
                sharedVM.updateCountInactiveTab(disabled)
            }

            else -> {}
        }

        // The filter log is written only on the ALL tab.
        if (sharedVM.galleryTab == GalleryTab.ALL) {
            vm.writeAllTabFilterLog()
        }
    }

    private fun initMenuBar() {
        val bar = binding.menuBar

        // Each user toggle updates the master state and refilters. The observer below writes the
        // state back through changeValueFromNotUser and enables or disables the category buttons.
        bar.switchFilterMaster.setOnCheckedChangeListener { _, isChecked ->
            vm.toggleFilter(isChecked)
            doFilter()
        }

        bar.btnFilterCamera.setOnClickListener {
            menuBtnOp(sheetCamera, bar.btnFilterCamera)
        }
        bar.btnFilterContent.setOnClickListener {
            menuBtnOp(sheetContent, bar.btnFilterContent)
        }
        bar.btnFilterFormat.setOnClickListener {
            menuBtnOp(sheetFormat, bar.btnFilterFormat)
        }
        bar.btnFilterOther.setOnClickListener {
            menuBtnOp(sheetOther, bar.btnFilterOther)
        }
        bar.btnFilterRating.setOnClickListener {
            menuBtnOp(sheetRating, bar.btnFilterRating)
        }

        // If the LiveData already holds a value, this also runs once when first observed, which
        // sets the bar's initial enabled state and colours.
        vm.filterMasterOn.observe(viewLifecycleOwner) { isOn ->
            bar.switchFilterMaster.changeValueFromNotUser(isOn)

            enableFilters(isOn)
        }
    }

    private fun initCameraSheet() {
        sheetCamera = BottomSheetBehavior.from(binding.sheetCamera.root)
        init(sheetCamera)

        binding.sheetCamera.root.setOnClickListener {/*avoid passing touch event*/ }

        // Clears the camera selection and refilters. The observer below enables this button only
        // while the camera filter is on.
        binding.sheetCamera.btnFilterReset.setOnClickListener {
            vm.clearFilterCamera()
            doFilter()
        }

        vm.filterCameraOn.observe(viewLifecycleOwner) { isOn ->
            binding.menuBar.btnFilterCamera.isSelected = isOn
            binding.sheetCamera.btnFilterReset.isEnabled = isOn
        }

        // The fragment itself handles row events, so a row tap goes through selectCamera to vm and
        // then doFilter.
        val adapter = CameraListAdapter(this)
        binding.sheetCamera.cameras.adapter = adapter
        binding.sheetCamera.cameras.layoutManager = LinearLayoutManager(context)

        // filterCameraCount is a map keyed by Camera; updateList sorts its values for display.
        vm.filterCameraCount.observe(viewLifecycleOwner) { list ->
            adapter.updateList(list)
        }

        binding.sheetCamera.btnInfoFilterCamera.setOnClickListener {
            AlertDialogFragment(
                R.string.strid_message_filtering_guide_camera_serial,
                "DLGID_19_01"
            ).show(parentFragmentManager)
        }
    }

    private fun initContentSheet() {
        sheetContent = BottomSheetBehavior.from(binding.sheetContent.root)
        init(sheetContent)

        binding.sheetContent.root.setOnClickListener {/*avoid passing touch event*/ }

        binding.sheetContent.btnFilterReset.setOnClickListener {
            vm.clearFilterContent()
            doFilter()
        }

        vm.filterContentOn.observe(viewLifecycleOwner) { isOn ->
            binding.menuBar.btnFilterContent.isSelected = isOn
            binding.sheetContent.btnFilterReset.isEnabled = isOn
        }

        // Each checkbox maps to one ImageLabel, and its click listener already sees the toggled
        // checked state.
        binding.sheetContent.checkboxCake.setOnClickListener {
            contentBtnOp(binding.sheetContent.checkboxCake, ImageLabel.Cake)
        }
        binding.sheetContent.checkboxFood.setOnClickListener {
            contentBtnOp(binding.sheetContent.checkboxFood, ImageLabel.Food)
        }
        binding.sheetContent.checkboxJewelry.setOnClickListener {
            contentBtnOp(binding.sheetContent.checkboxJewelry, ImageLabel.Jewelry)
        }
        binding.sheetContent.checkboxTableware.setOnClickListener {
            contentBtnOp(binding.sheetContent.checkboxTableware, ImageLabel.Tableware)
        }

        // The ALL and delivery sources both redraw the same sheet, so whichever emits last sets
        // the checkboxes and counts.
        vm.filterContentAll.observe(viewLifecycleOwner) { list ->
            updateContentFilterUI(binding.sheetContent, list)
        }

        vm.filterContentDelivery.observe(viewLifecycleOwner) { list ->
            updateContentFilterUI(binding.sheetContent, list)
        }
    }

    private fun initFormatSheet() {
        sheetFormat = BottomSheetBehavior.from(binding.sheetFormat.root)
        init(sheetFormat)

        binding.sheetFormat.root.setOnClickListener {/*avoid passing touch event*/ }

        binding.sheetFormat.btnFilterReset.setOnClickListener {
            vm.clearFilterFormat()
            doFilter()
        }

        vm.filterFormatOn.observe(viewLifecycleOwner) { isOn ->
            binding.menuBar.btnFilterFormat.isSelected = isOn
            binding.sheetFormat.btnFilterReset.isEnabled = isOn
        }

        // One checkbox per Format value, handled the same way as the content sheet.
        binding.sheetFormat.checkboxMovie.setOnClickListener {
            formatBtnOp(binding.sheetFormat.checkboxMovie, Format.Movie)
        }
        binding.sheetFormat.checkboxMovieShotmark.setOnClickListener {
            formatBtnOp(binding.sheetFormat.checkboxMovieShotmark, Format.MovieShotmark)
        }
        binding.sheetFormat.checkboxPhoto.setOnClickListener {
            formatBtnOp(binding.sheetFormat.checkboxPhoto, Format.Photo)
        }

        vm.filterFormatAll.observe(viewLifecycleOwner) { list ->
            updateFormatFilterUI(binding.sheetFormat, list)
        }

        vm.filterFormatDelivery.observe(viewLifecycleOwner) { list ->
            updateFormatFilterUI(binding.sheetFormat, list)
        }
    }

    private fun initOtherSheet() {
        sheetOther = BottomSheetBehavior.from(binding.sheetOther.root)
        init(sheetOther)

        binding.sheetOther.root.setOnClickListener {/*avoid passing touch event*/ }

        binding.sheetOther.btnFilterReset.setOnClickListener {
            vm.clearFilterOther()
            doFilter()
        }

        // Unlike the other sheets, this reset button is not tied to the on state;
        // updateOtherFilterUI enables it from the switch values.
        vm.filterOtherOn.observe(viewLifecycleOwner) { isOn ->
            binding.menuBar.btnFilterOther.isSelected = isOn
        }

        // Each switch passes its new state to the ViewModel and refilters. Updates made in code go
        // through changeValueFromNotUser in updateOtherFilterUI.
        binding.sheetOther.switchHideArchived.setOnCheckedChangeListener { _, isChecked ->
            vm.hideArchive(isChecked)
            doFilter()
        }

        binding.sheetOther.switchHideBlinking.setOnCheckedChangeListener { _, isChecked ->
            vm.hideBlinking(isChecked)
            doFilter()
        }

        binding.sheetOther.switchOnlyStreaming.setOnCheckedChangeListener { _, isChecked ->
            vm.selectLive(isChecked)
            doFilter()
        }

        binding.sheetOther.switchOnlyLiked.setOnCheckedChangeListener { _, isChecked ->
            vm.selectLiked(isChecked)
            doFilter()
        }

        binding.sheetOther.btnInfoFilterArchived.setOnClickListener {
            AlertDialogFragment(
                R.string.strid_message_filtering_guide_archive_aos,
                "DLGID_19_02"
            ).show(parentFragmentManager)
        }

        vm.filterOtherData.observe(viewLifecycleOwner) { state ->
            updateOtherFilterUI(binding.sheetOther, state)
        }
    }

    private fun initRatingSheet() {
        sheetRating = BottomSheetBehavior.from(binding.sheetRating.root)
        init(sheetRating)

        binding.sheetRating.root.setOnClickListener {/*avoid passing touch event*/ }

        binding.sheetRating.btnFilterReset.setOnClickListener {
            vm.clearFilterRating()
            doFilter()
        }

        vm.filterRatingOn.observe(viewLifecycleOwner) { isOn ->
            binding.menuBar.btnFilterRating.isSelected = isOn
            binding.sheetRating.btnFilterReset.isEnabled = isOn
        }

        // Each rating button maps to one Rating value and passes its checked state as read in the
        // click listener.
        binding.sheetRating.btnRatingNone.setOnClickListener {
            ratingBtnOp(binding.sheetRating.btnRatingNone, Rating.None)
        }
        binding.sheetRating.btnRatingOne.setOnClickListener {
            ratingBtnOp(binding.sheetRating.btnRatingOne, Rating.One)
        }
        binding.sheetRating.btnRatingTwo.setOnClickListener {
            ratingBtnOp(binding.sheetRating.btnRatingTwo, Rating.Two)
        }
        binding.sheetRating.btnRatingThree.setOnClickListener {
            ratingBtnOp(binding.sheetRating.btnRatingThree, Rating.Three)
        }
        binding.sheetRating.btnRatingFour.setOnClickListener {
            ratingBtnOp(binding.sheetRating.btnRatingFour, Rating.Four)
        }
        binding.sheetRating.btnRatingFive.setOnClickListener {
            ratingBtnOp(binding.sheetRating.btnRatingFive, Rating.Five)
        }

        vm.filterRatingData.observe(viewLifecycleOwner) { list ->
            updateRatingFilterUI(binding.sheetRating, list)
        }
    }

    /**
     * Enables or disables all five category buttons and recolours the toggle group. When on, the
     * group is cinnabar and the buttons are fully opaque; when off, it is black with 0.6 alpha.
     * Turning the filter off also collapses any open sheet, so none stays expanded over disabled
     * buttons.
     */
    internal fun enableFilters(filterOn: Boolean) {
        val bar = binding.menuBar

        bar.btnFilterCamera.isEnabled = filterOn
        bar.btnFilterContent.isEnabled = filterOn
        bar.btnFilterFormat.isEnabled = filterOn
        bar.btnFilterOther.isEnabled = filterOn
        bar.btnFilterRating.isEnabled = filterOn

        val alpha: Float

        if (filterOn) {
            bar.filterToggleGroup.background =
                ContextCompat.getDrawable(requireContext(), R.color.cinnabar)
            alpha = 1.0f

        } else {
            bar.filterToggleGroup.background =
                ContextCompat.getDrawable(requireContext(), R.color.black)

            closeOpenSheet()

            alpha = 0.6f
        }

        bar.btnFilterCamera.alpha = alpha
        bar.btnFilterContent.alpha = alpha
        bar.btnFilterFormat.alpha = alpha
        bar.btnFilterOther.alpha = alpha
        bar.btnFilterRating.alpha = alpha
    }

    /**
     * Safe to call when nothing is open; every sheet step is null-guarded. It undoes the top inset
     * that toggle sets on the open button and hides the scrim.
     */
    private fun closeOpenSheet() {
        openMenuBtn?.isChecked = false
        openMenuBtn?.insetTop = 0
        openMenuBtn = null

        openMenuSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
        openMenuSheet = null
        binding.scrim.visibility = View.GONE
    }

    private fun menuBtnVisibility(tab: GalleryTab) {
        data class MenuVisibility(val btn: Int, val filler: Int)

        // On DELIVERY, only the content and format buttons stay visible; camera, other and rating
        // are hidden and the two fillers take their place. ALL shows every button and hides the
        // fillers.
        val visibility = when (tab) {
            GalleryTab.ALL -> MenuVisibility(View.VISIBLE, View.GONE)
            GalleryTab.DELIVERY -> MenuVisibility(View.GONE, View.VISIBLE)
        }

        binding.menuBar.btnFilterCamera.visibility = visibility.btn
        binding.menuBar.btnFilterOther.visibility = visibility.btn
        binding.menuBar.btnFilterRating.visibility = visibility.btn

        binding.menuBar.filler1.visibility = visibility.filler
        binding.menuBar.filler2.visibility = visibility.filler
    }

    /**
     * Called from the checkbox click listener, so isChecked is already the new state.
     */
    private fun contentBtnOp(checkBox: MaterialCheckBox, label: ImageLabel) {
        vm.selectContent(label, checkBox.isChecked)
        doFilter()
    }

    private fun formatBtnOp(checkBox: MaterialCheckBox, format: Format) {
        vm.selectFormat(format, checkBox.isChecked)
        doFilter()
    }

    private fun ratingBtnOp(btn: MaterialButton, rating: Rating) {
        vm.selectRating(rating, btn.isChecked)
        doFilter()
    }

    /**
     * Toggles the sheet and logs an open_image_list_filter event with the project id and category;
     * the event is logged whether the sheet opened or closed. A sheet not listed in the when
     * below, such as sheetFormat, logs an empty category. The scrim is hidden when no sheet ended
     * up open.
     */
    private fun menuBtnOp(sheet: BottomSheetBehavior<View>, btn: MaterialButton) {
        toggle(sheet, btn)

        val category = when (sheet) {
            sheetCamera -> "camera"
            sheetContent -> "content"
            sheetOther -> "other"
            sheetRating -> "rating"
            else -> ""
        }

        appLogger.write("open_image_list_filter") {
            put("project_id", sharedVM.projectID.value)
            put("category", category)
        }

        if (openMenuSheet == null) {
            binding.scrim.visibility = View.GONE
        }
    }

    private fun updateContentFilterUI(sheet: FilterContentBinding, data: List<FilterData>) {
        // Entries are read by ImageLabel ordinal, so data must follow ImageLabel order and reach
        // at least the highest of these four ordinals, or the lookup throws
        // IndexOutOfBoundsException.
        val cake = data[ImageLabel.Cake.ordinal]
        val food = data[ImageLabel.Food.ordinal]
        val jewelry = data[ImageLabel.Jewelry.ordinal]
        val tableware = data[ImageLabel.Tableware.ordinal]

        sheet.checkboxCake.isChecked = cake.checked
        sheet.checkboxFood.isChecked = food.checked
        sheet.checkboxJewelry.isChecked = jewelry.checked
        sheet.checkboxTableware.isChecked = tableware.checked

        sheet.labelCake.text = cake.count.toString()
        sheet.labelFood.text = food.count.toString()
        sheet.labelJewelry.text = jewelry.count.toString()
        sheet.labelTableware.text = tableware.count.toString()
    }

    private fun updateFormatFilterUI(sheet: FilterFormatBinding, data: List<FilterData>) {
        // Same ordinal rule as the content sheet, keyed by Format.
        val movie = data[Format.Movie.ordinal]
        val movieShotmark = data[Format.MovieShotmark.ordinal]
        val photo = data[Format.Photo.ordinal]

        sheet.checkboxMovie.isChecked = movie.checked
        sheet.checkboxMovieShotmark.isChecked = movieShotmark.checked
        sheet.checkboxPhoto.isChecked = photo.checked

        sheet.labelMovie.text = movie.count.toString()
        sheet.labelMovieShotmark.text = movieShotmark.count.toString()
        sheet.labelPhoto.text = photo.count.toString()
    }

    private fun updateOtherFilterUI(sheet: FilterOtherBinding, data: List<Boolean>) {

        // filterHideArchived is true only when the master filter is on and hide archived is
        // selected. For example, master off with hide archived on gives false.
        vm.filterHideArchived = vm.filterMasterOn.value == true && data[Other.HideArchive.ordinal]

        val hideArchive = data[Other.HideArchive.ordinal]
        val hideBlinking = data[Other.HideBlinking.ordinal]
        val showUploaded = data[Other.ShowOnlyUploaded.ordinal]
        val showLiked = data[Other.ShowOnlyLiked.ordinal]

        sheet.switchHideArchived.changeValueFromNotUser(hideArchive)
        sheet.switchHideBlinking.changeValueFromNotUser(hideBlinking)
        sheet.switchOnlyStreaming.changeValueFromNotUser(showUploaded)
        sheet.switchOnlyLiked.changeValueFromNotUser(showLiked)

        // reset is enabled whenever any switch differs from its default (hide archived is on by default)
        sheet.btnFilterReset.isEnabled =
            !hideArchive || hideBlinking || showUploaded || showLiked
    }

    private fun updateRatingFilterUI(sheet: FilterRatingBinding, data: List<FilterData>) {
        // Indexed by Rating ordinal across the six values; each count becomes the text of its
        // button.
        val none = data[Rating.None.ordinal]
        val one = data[Rating.One.ordinal]
        val two = data[Rating.Two.ordinal]
        val three = data[Rating.Three.ordinal]
        val four = data[Rating.Four.ordinal]
        val five = data[Rating.Five.ordinal]

        sheet.btnRatingNone.isChecked = none.checked
        sheet.btnRatingOne.isChecked = one.checked
        sheet.btnRatingTwo.isChecked = two.checked
        sheet.btnRatingThree.isChecked = three.checked
        sheet.btnRatingFour.isChecked = four.checked
        sheet.btnRatingFive.isChecked = five.checked

        sheet.btnRatingNone.text = none.count.toString()
        sheet.btnRatingOne.text = one.count.toString()
        sheet.btnRatingTwo.text = two.count.toString()
        sheet.btnRatingThree.text = three.count.toString()
        sheet.btnRatingFour.text = four.count.toString()
        sheet.btnRatingFive.text = five.count.toString()
    }

    private fun init(sheet: BottomSheetBehavior<View>) {
        // With dragging off, a sheet changes state only through toggle and closeOpenSheet, which
        // is the state openMenuSheet tracks.
        sheet.isDraggable = false
    }

    private fun toggle(sheet: BottomSheetBehavior<View>, btn: MaterialButton) {
        // Closes any open sheet first, so at most one is expanded. The given sheet is expanded and
        // recorded only if it still reads STATE_COLLAPSED afterwards. Otherwise nothing is
        // recorded and menuBtnOp hides the scrim. The top inset set here marks the open button,
        // and closeOpenSheet resets it to 0.
        closeOpenSheet()

        if (sheet.state == BottomSheetBehavior.STATE_COLLAPSED) {
            binding.scrim.visibility = View.VISIBLE

            sheet.state = BottomSheetBehavior.STATE_EXPANDED

            btn.insetTop = 3
            openMenuBtn = btn
            openMenuSheet = sheet
        }
    }
}
