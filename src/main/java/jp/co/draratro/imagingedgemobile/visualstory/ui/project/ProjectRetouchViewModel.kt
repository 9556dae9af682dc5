/*
 * Drives a photo retouch screen: it loads a base bitmap, works out which saved RetouchParam to
 * start from, turns it into effect previews and per-filter state, and renders the combined
 * parameters back onto the bitmap. reviveData picks the starting parameters, and the setupEffect,
 * setupFilter and setupTransform coroutines spread them into the private effect and filter fields
 * and the list LiveData the UI observes. Slider callbacks (updateEffectParameter,
 * updateFilterParameter, updateWhiteBalanceStrength) rewrite those fields, and retouch() gathers
 * them into retouchParam and renders on an IO dispatcher. The preset and content save methods
 * serialize retouchParam to JSON through ieRepository, each guarded by a started flag, and report
 * through their result LiveData.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.time.OffsetDateTime
import java.util.UUID
import jp.co.draratro.imagingedgemobile.image.resizeImage
import jp.co.draratro.imagingedgemobile.visualstory.AutoRetouchTag
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.THUMB400_IMAGE_SIZE
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.retouch.ColorMixAxis
import jp.co.draratro.imagingedgemobile.visualstory.retouch.ColorMixColor
import jp.co.draratro.imagingedgemobile.visualstory.retouch.get
import jp.co.draratro.imagingedgemobile.visualstory.retouch.modified
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop.RetouchCropFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.CheckingPresetResult
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.RetouchSharedViewModel
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.RetouchTransition
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.setupFilter as handleSetupFilter
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.retouch.EffectChrome
import net.draratro.imagingedge.retouch.EffectElegant
import net.draratro.imagingedge.retouch.EffectFade
import net.draratro.imagingedge.retouch.EffectGloomy
import net.draratro.imagingedge.retouch.EffectGlow
import net.draratro.imagingedge.retouch.EffectGrayLevels
import net.draratro.imagingedge.retouch.EffectGrayScale
import net.draratro.imagingedge.retouch.EffectHappy
import net.draratro.imagingedge.retouch.EffectHighContrast
import net.draratro.imagingedge.retouch.EffectImpact
import net.draratro.imagingedge.retouch.EffectLomo
import net.draratro.imagingedge.retouch.EffectMono
import net.draratro.imagingedge.retouch.EffectNostalgy
import net.draratro.imagingedge.retouch.EffectSonyA
import net.draratro.imagingedge.retouch.EffectSonyB
import net.draratro.imagingedge.retouch.EffectSonyC
import net.draratro.imagingedge.retouch.EffectSonyD
import net.draratro.imagingedge.retouch.EffectSonyE
import net.draratro.imagingedge.retouch.EffectSonyF
import net.draratro.imagingedge.retouch.EffectSonyG
import net.draratro.imagingedge.retouch.EffectSonyH
import net.draratro.imagingedge.retouch.EffectSonyI
import net.draratro.imagingedge.retouch.EffectSonyJ
import net.draratro.imagingedge.retouch.EffectSonyK
import net.draratro.imagingedge.retouch.EffectSonyL
import net.draratro.imagingedge.retouch.EffectWarm
import net.draratro.imagingedge.retouch.Filter
import net.draratro.imagingedge.retouch.FilterBlackLevel
import net.draratro.imagingedge.retouch.FilterColorMix
import net.draratro.imagingedge.retouch.FilterContrast
import net.draratro.imagingedge.retouch.FilterExposure
import net.draratro.imagingedge.retouch.FilterHighlight
import net.draratro.imagingedge.retouch.FilterSaturation
import net.draratro.imagingedge.retouch.FilterShadow
import net.draratro.imagingedge.retouch.FilterSharpness
import net.draratro.imagingedge.retouch.FilterTexture
import net.draratro.imagingedge.retouch.FilterVignette
import net.draratro.imagingedge.retouch.FilterWhiteBalance
import net.draratro.imagingedge.retouch.FilterWhiteLevel
import net.draratro.imagingedge.retouch.MakerInfo
import net.draratro.imagingedge.retouch.Point
import net.draratro.imagingedge.retouch.RetouchParam
import net.draratro.imagingedge.retouch.Transform
import net.draratro.imagingedge.retouch.TransformRotate
import net.draratro.imagingedge.retouch.TransformTilt1
import net.draratro.imagingedge.retouch.retouch

/**
 * sharedVM gives the project id, the selected item and its full image or thumbnail;
 * retouchSharedViewModel gives the transition type, the preset bitmap and any parameters handed
 * over from another screen.
 */
class ProjectRetouchViewModel(
    application: Application,
    private val sharedVM: ProjectSharedViewModel?,
    internal val retouchSharedViewModel: RetouchSharedViewModel
) : AndroidViewModel(application) {

    companion object {
        /**
         * Serves as the strength any effect falls back to when the loaded parameters do not name
         * it, and as the slider half-range in the scaling formulas below, where 50 on the slider
         * maps to 127 in a filter.
         */
        const val DEFAULT_EFFECT_VALUE = 50
    }

    val app: Application
        get() = getApplication()
    /**
     * Base bitmap that every full-size render starts from; once it is set, getProxyImage returns
     * at once without loading again.
     */
    var defaultImage: Bitmap? = null
    /**
     * Bitmap currently shown; getProxyImage sets it to the base image and retouch() replaces it
     * with each finished render.
     */
    val proxy = MutableLiveData<Bitmap?>()

    // Retouch list
    val effectList = MutableLiveData<List<RetouchEffect>>(mutableListOf())
    /**
     * saveRetouchStrength finds an entry here by filter equality and reassigns the list so
     * observers see the changed strength.
     */
    val filterList = MutableLiveData<MutableList<RetouchFilter>>(mutableListOf())

    // Selected retouch item for showing in retouch effect slider
    val selectedRetouchEffect = MutableLiveData<RetouchEffect?>()
    /**
     * The filter whose slider is active; updateFilterParameter picks its branch from the type of
     * this filter.
     */
    val selectedRetouchFilter = MutableLiveData<RetouchFilter?>()
    /**
     * Parameters currently in effect; reviveData returns early when this is already set, retouch()
     * and getProxyForCrop overwrite it, and all three save methods serialize it.
     */
    val retouchParam = MutableLiveData<RetouchParam?>(null)
    /**
     * Together with colorMixSelectedFilter, chooses the single filterColorMix cell that
     * getColorMixValue reads and updateColorMixParams writes; both use !!, so neither may be set
     * to null.
     */
    var colorMixSelectedColor = MutableLiveData(ColorMixColor.RED)
    var colorMixSelectedFilter = MutableLiveData(ColorMixAxis.HUE)

    var retouchCropFragment = RetouchCropFragment()
    val showCropFragment = MutableLiveData(false)

    /**
     * Decides whether a white balance slider change goes to temp or to tint in
     * updateWhiteBalanceStrength.
     */
    var whiteBalanceType = MutableLiveData(WhiteBalanceType.TEMP)

    /**
     * Job of the render in progress; retouch() starts no new render while this is active.
     */
    private var retouchJob: Job? = null

    /**
     * Guard flags: each is set when its save or preset run starts and cleared on success or by
     * that run's exception handler, so a second call made meanwhile returns without doing
     * anything.
     */
    var isSaveContentRetouchStarted: Boolean = false
    var isAddPresetStarted: Boolean = false
    var isUpdatePresetStarted: Boolean = false

    /**
     * Set by retouch() when a render was already running, meaning retouchParam holds newer values
     * than the bitmap on screen.
     */
    var isRetouchSkipped: Boolean = false

    /**
     * Which part of the retouch UI is active; saveRetouchStrength uses it to choose between the
     * effect list and the filter list.
     */
    val retouchUIStatus = MutableLiveData(RetouchUIStatus.EFFECT_LIST)
    val beforeCommonEffectParameter = MutableLiveData<Float?>()
    val beforeCommonFilterParameter = MutableLiveData<Float?>()
    val beforeTempParameter = MutableLiveData<Float?>()
    val beforeTintParameter = MutableLiveData<Float?>()

    /* Local Variable for retouch reset to default start */
    private var effectSonyA = EffectSonyA()
    private var effectSonyB = EffectSonyB()
    private var effectSonyC = EffectSonyC()
    private var effectSonyD = EffectSonyD()
    private var effectSonyE = EffectSonyE()
    private var effectSonyF = EffectSonyF()
    private var effectSonyG = EffectSonyG()
    private var effectSonyH = EffectSonyH()
    private var effectSonyI = EffectSonyI()
    private var effectSonyJ = EffectSonyJ()
    private var effectSonyK = EffectSonyK()
    private var effectSonyL = EffectSonyL()
    private var effectLomo = EffectLomo()
    private var effectElegant = EffectElegant()
    private var effectGloomy = EffectGloomy()
    private var effectHighContrast = EffectHighContrast()
    private var effectGlow = EffectGlow()
    private var effectNostalgy0 = EffectNostalgy(0)
    private var effectNostalgy1 = EffectNostalgy(1)
    private var effectFade = EffectFade()
    private var effectChrome = EffectChrome()
    private var effectHappy = EffectHappy()
    private var effectWarm = EffectWarm()
    private var effectGrayLevels = EffectGrayLevels()
    private var effectGrayScale = EffectGrayScale()
    private var effectImpact = EffectImpact()
    private var effectMono = EffectMono()

    /**
     * Current value of each filter; retouch() and getProxyForCrop read these fields directly, so a
     * slider change takes effect only once it has been copied into the matching field.
     */
    internal var filterExposure = FilterExposure()
    var filterWhiteBalance = FilterWhiteBalance()
    internal var filterHighlight = FilterHighlight()
    internal var filterShadow = FilterShadow()
    internal var filterBlackLevel = FilterBlackLevel()
    internal var filterWhiteLevel = FilterWhiteLevel()
    internal var filterContrast = FilterContrast()
    internal var filterSaturation = FilterSaturation()
    var filterSharpness = FilterSharpness()
    internal var filterVignette = FilterVignette()
    internal var filterTexture = FilterTexture()
    var filterColorMix = FilterColorMix()
    /**
     * Second FilterColorMix instance, separate from filterColorMix.
     */
    var tempColorMix = FilterColorMix()
    /**
     * Tilt starts with its four corner points on the unit square, (0,0), (1,0), (0,1) and (1,1).
     */
    var transformTilt1 = TransformTilt1(
        null,
        null,
        Point(0.0f, 0.0f),
        Point(1.0f, 0.0f),
        Point(0.0f, 1.0f),
        Point(1.0f, 1.0f)
    )
    var transformRotate = TransformRotate()

    /**
     * Slider-side copies of white balance temp and tint, joined into the "temp/tint" strength text
     * by updateWhiteBalanceStrength.
     */
    internal var temp = 0
    internal var tint = 0
    /* Local Variable for retouch reset to default end */

    val checkPresetResult = MutableLiveData<CheckingPresetResult?>(null)
    val addPresetResult = MutableLiveData<Boolean?>(null)
    val updatePresetResult = MutableLiveData<Boolean?>(null)
    val saveContentRetouchResult = MutableLiveData<Boolean?>(null)

    fun getTemp(): Int {
        return temp
    }

    fun setTemp(temp: Int) {
        this.temp = temp
    }

    fun getTint(): Int {
        return tint
    }

    fun setTint(tint: Int) {
        this.tint = tint
    }

    /**
     * Scales the selected color mix cell from its stored range to the slider range, e.g. a stored
     * -64 gives -64 / 127 * 50 = -25.2, shown as -25.0; both selections must be non-null because
     * of the !!.
     */
    fun getColorMixValue() : Float {
        val selectedColor = colorMixSelectedColor.value!!
        val selectedFilter = colorMixSelectedFilter.value!!
        return (filterColorMix[selectedColor, selectedFilter] / 127.0 * DEFAULT_EFFECT_VALUE).roundToInt().toFloat()
    }

    /**
     * Returns at once when defaultImage is set. Otherwise it takes the preset bitmap for any
     * transition other than RETOUCH, or the selected item's image from sharedVM for RETOUCH.
     */
    fun getProxyImage() = viewModelScope.launch {
        if (defaultImage != null) {
            return@launch
        }
        val bitmap = if (retouchSharedViewModel.transitionType != RetouchTransition.RETOUCH ) {
            // Set the image for retouch
            retouchSharedViewModel.presetBitmap
        } else {
            sharedVM?.run {
                getImage(selectedItemID!!)
            }
        }
        // A null bitmap leaves defaultImage unchanged, so proxy then receives whatever
        // defaultImage already held, possibly null.
        bitmap?.let { defaultImage = it }
        proxy.value = defaultImage
    }

    /**
     * Chooses the starting parameters in this order: a param handed over through
     * retouchSharedViewModel, then an already-set retouchParam (nothing to do), then a source that
     * depends on the transition type. It then publishes the result and starts the three setup
     * coroutines.
     */
    fun reviveData() = viewModelScope.launch {
        val setRetouchParam: RetouchParam? = when {
            // apply returns the param read before it is cleared, so this branch still yields it
            // while a later call no longer sees it.
            retouchSharedViewModel.applyRetouchParam != null -> {
                retouchSharedViewModel.applyRetouchParam.apply {
                    // Reset retouchSharedVM.applyRetouchParam only when it has been properly set once
                    retouchSharedViewModel.applyRetouchParam = null
                }
            }
            retouchParam.value != null -> {
                // retouchParam revive is not necessary because it has already been set
                return@launch
            }
            else -> {
                // RETOUCH reads stored parameters, AUTO_RETOUCH and PRESET_EDIT take them from
                // retouchSharedViewModel, and PRESET_CREATE and all other types start from null.
                when (retouchSharedViewModel.transitionType) {
                    RetouchTransition.RETOUCH -> {
                        val itemId = sharedVM?.selectedItemID!!

                        // Retouch param for each content is preferred
                        getIndividualRetouch(itemId) ?: run {
                            val folderId = sharedVM!!.projectID

                            // Folder auto retouch parameters are read only when the folder's tag
                            // enables them; without that tag the content starts from null.
                            if (isAutoRetouchEnable(folderId)) {
                                getAutoRetouch(folderId)
                            } else {
                                null
                            }
                        }
                    }
                    RetouchTransition.AUTO_RETOUCH -> {
                        retouchSharedViewModel.tempAutoRetouch
                    }
                    RetouchTransition.PRESET_EDIT -> {
                        retouchSharedViewModel.selectedPresetItem?.retouchParam
                    }
                    RetouchTransition.PRESET_CREATE -> {
                        // There are no processes because retouch starts from the initial state
                        null
                    }
                    else -> {
                        logger.debug("case ${retouchSharedViewModel.transitionType}: Skipped because there is no follow-up processing")
                        null
                    }
                }
            }
        }

        // Published before the setup calls so they and the UI see the same parameters; each setup
        // call launches its own coroutine and is not awaited here.
        retouchParam.value = setRetouchParam

        setupEffect(setRetouchParam)
        setupFilter(setRetouchParam)
        setupTransform(setRetouchParam)
    }

    /**
     * Awaits fetchContentResource before getContentResource reads the RETOUCH_PARAM resource and
     * parses it as JSON. Any exception from fetching, reading or parsing is logged and turned into
     * null, so reviveData falls back to the folder's auto retouch.
     */
    private suspend fun getIndividualRetouch(itemId: LocalContentID): RetouchParam? {
        return try {
            ieRepository.fetchContentResource(itemId, ResourceKind.RETOUCH_PARAM)
            ieRepository.getContentResource(itemId, ResourceKind.RETOUCH_PARAM)?.let {
                RetouchParam.fromJson(it.readText())
            }
        } catch (e: Exception) {
            logger.error("Failed to get retouch param of content $itemId", e)
            null
        }
    }

    /**
     * A missing folder, missing tag map or missing AutoRetouchTag all give false, as does any
     * exception after logging.
     */
    private suspend fun isAutoRetouchEnable(folderId: FolderID): Boolean {
        return try {
            ieRepository.getFolder(folderId)?.tags?.get(AutoRetouchTag)?.isEnable
                ?: false
        } catch (e: Exception) {
            logger.error("Failed to get auto retouch status of folder $folderId", e)
            false
        }
    }

    /**
     * Reads a JSON file named after the folder id from the folder's resources. An exception gives
     * null, and a ClientException with code 404 does so without logging.
     */
    private suspend fun getAutoRetouch(folderId: FolderID): RetouchParam? {
        val RETOUCH_PARAM_PATH = "visualstory/retouchparams/${folderId.value}.json"

        return try {
            ieRepository.fetchFolderResource(folderId, RETOUCH_PARAM_PATH)
            ieRepository.getFolderResource(folderId, RETOUCH_PARAM_PATH)?.let {
                RetouchParam.fromJson(it.readText())
            }
        } catch (e: Exception) {
            if (!(e is ClientException && e.code == 404)) {
                logger.error("Failed to get auto retouch param of folder $folderId", e)
            }
            null
        }
    }

    /**
     * Builds the effect preview list from a THUMB400-sized bitmap: the resized preset bitmap for
     * transitions other than RETOUCH, otherwise the selected item's thumbnail. It returns without
     * touching effectList when no bitmap is found.
     */
    private fun setupEffect(retouchParam: RetouchParam?) = viewModelScope.launch {
        val proxy = if (retouchSharedViewModel.transitionType != RetouchTransition.RETOUCH ) {
            retouchSharedViewModel.presetBitmap?.let { bitmap ->
                resizeImage(bitmap = bitmap, targetSize = THUMB400_IMAGE_SIZE)
            }
        } else {
            sharedVM?.let {
                it.getThumbnail(it.selectedItemID!!)
            }
        } ?: return@launch

        // Runs only when the parameters carry an effect; otherwise every field keeps its current
        // strength. Example: an EffectLomo with strength 30 sets effectLomo to 30 and resets every
        // other effect to 50.
        retouchParam?.effect?.let {
            effectSonyA = effectSonyA.copy(strength = (it as? EffectSonyA)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectSonyB = effectSonyB.copy(strength = (it as? EffectSonyB)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectSonyC = effectSonyC.copy(strength = (it as? EffectSonyC)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectSonyD = effectSonyD.copy(strength = (it as? EffectSonyD)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectSonyE = effectSonyE.copy(strength = (it as? EffectSonyE)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectSonyF = effectSonyF.copy(strength = (it as? EffectSonyF)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectSonyG = effectSonyG.copy(strength = (it as? EffectSonyG)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectSonyH = effectSonyH.copy(strength = (it as? EffectSonyH)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectSonyI = effectSonyI.copy(strength = (it as? EffectSonyI)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectSonyJ = effectSonyJ.copy(strength = (it as? EffectSonyJ)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectSonyK = effectSonyK.copy(strength = (it as? EffectSonyK)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectSonyL = effectSonyL.copy(strength = (it as? EffectSonyL)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectLomo = effectLomo.copy(strength = (it as? EffectLomo)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectElegant = effectElegant.copy(strength = (it as? EffectElegant)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectGloomy = effectGloomy.copy(strength = (it as? EffectGloomy)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectHighContrast = effectHighContrast.copy(strength = (it as? EffectHighContrast)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectGlow = effectGlow.copy(strength = (it as? EffectGlow)?.strength ?: DEFAULT_EFFECT_VALUE)
            // EffectNostalgy is matched on mode as well, so an effect with mode 1 fills only
            // effectNostalgy1 and effectNostalgy0 goes back to 50.
            effectNostalgy0 = effectNostalgy0.copy(strength = if (it is EffectNostalgy && it.mode == 0) it.strength else DEFAULT_EFFECT_VALUE)
            effectNostalgy1 = effectNostalgy1.copy(strength = if (it is EffectNostalgy && it.mode == 1) it.strength else DEFAULT_EFFECT_VALUE)
            effectFade = effectFade.copy(strength = (it as? EffectFade)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectChrome = effectChrome.copy(strength = (it as? EffectChrome)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectHappy = effectHappy.copy(strength = (it as? EffectHappy)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectWarm = effectWarm.copy(strength = (it as? EffectWarm)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectGrayLevels = effectGrayLevels.copy(strength = (it as? EffectGrayLevels)?.strength ?: DEFAULT_EFFECT_VALUE)
            effectGrayScale = effectGrayScale.copy(strength = (it as? EffectGrayScale)?.strength ?: DEFAULT_EFFECT_VALUE)
            // Impact and Mono carry brightness and contrast rather than strength, so those are the
            // values carried over and shown.
            effectImpact = effectImpact.copy(brightness = (it as? EffectImpact)?.brightness ?: DEFAULT_EFFECT_VALUE)
            effectMono = effectMono.copy(contrast = (it as? EffectMono)?.contrast ?: DEFAULT_EFFECT_VALUE)
        }
        // One MakerInfo with a null name and the current time is shared by every preview
        // parameter.
        val time = OffsetDateTime.now()
        val makerInfo = MakerInfo(null, "1.2.0", "2.3.5", time)

        val retouchSonyA = RetouchParam(makerInfo = makerInfo, effect = effectSonyA)
        val retouchSonyB = RetouchParam(makerInfo = makerInfo, effect = effectSonyB)
        val retouchSonyC = RetouchParam(makerInfo = makerInfo, effect = effectSonyC)
        val retouchSonyD = RetouchParam(makerInfo = makerInfo, effect = effectSonyD)
        val retouchSonyE = RetouchParam(makerInfo = makerInfo, effect = effectSonyE)
        val retouchSonyF = RetouchParam(makerInfo = makerInfo, effect = effectSonyF)
        val retouchSonyG = RetouchParam(makerInfo = makerInfo, effect = effectSonyG)
        val retouchSonyH = RetouchParam(makerInfo = makerInfo, effect = effectSonyH)
        val retouchSonyI = RetouchParam(makerInfo = makerInfo, effect = effectSonyI)
        val retouchSonyJ = RetouchParam(makerInfo = makerInfo, effect = effectSonyJ)
        val retouchSonyK = RetouchParam(makerInfo = makerInfo, effect = effectSonyK)
        val retouchSonyL = RetouchParam(makerInfo = makerInfo, effect = effectSonyL)
        val retouchLomo = RetouchParam(makerInfo = makerInfo, effect = effectLomo)
        val retouchElegant = RetouchParam(makerInfo = makerInfo, effect = effectElegant)
        val retouchGloomy = RetouchParam(makerInfo = makerInfo, effect = effectGloomy)
        val retouchHighContrast = RetouchParam(makerInfo = makerInfo, effect = effectHighContrast)
        val retouchGlow = RetouchParam(makerInfo = makerInfo, effect = effectGlow)
        val retouchNostalgy0 = RetouchParam(makerInfo = makerInfo, effect = effectNostalgy0)
        val retouchNostalgy1 = RetouchParam(makerInfo = makerInfo, effect = effectNostalgy1)
        val retouchFade = RetouchParam(makerInfo = makerInfo, effect = effectFade)
        val retouchChrome = RetouchParam(makerInfo = makerInfo, effect = effectChrome)
        val retouchHappy = RetouchParam(makerInfo = makerInfo, effect = effectHappy)
        val retouchWarm = RetouchParam(makerInfo = makerInfo, effect = effectWarm)
        val retouchGrayLevels = RetouchParam(makerInfo = makerInfo, effect = effectGrayLevels)
        val retouchGrayScale = RetouchParam(makerInfo = makerInfo, effect = effectGrayScale)
        val retouchImpact = RetouchParam(makerInfo = makerInfo, effect = effectImpact)
        val retouchMono = RetouchParam(makerInfo = makerInfo, effect = effectMono)

        // Display order is set by these adds, not by the field order. The first entry is the
        // unretouched thumbnail with a null effect, and each later entry renders its effect on the
        // thumbnail with its current strength as label text.
        val Effects = mutableListOf<RetouchEffect>()
        Effects.add(RetouchEffect(proxy, R.string.strid_filter_name_original, null))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyF), R.string.strid_filter_name_fl100, effectSonyF, effectSonyF.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyC), R.string.strid_filter_name_fl101, effectSonyC, effectSonyC.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyE), R.string.strid_filter_name_fl102, effectSonyE, effectSonyE.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyG), R.string.strid_filter_name_fl103, effectSonyG, effectSonyG.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchLomo), R.string.strid_filter_name_fl104, effectLomo, effectLomo.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyA), R.string.strid_filter_name_il100, effectSonyA, effectSonyA.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyB), R.string.strid_filter_name_il101, effectSonyB, effectSonyB.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchElegant), R.string.strid_filter_name_el100, effectElegant, effectElegant.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchGloomy), R.string.strid_filter_name_cl100, effectGloomy, effectGloomy.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchHighContrast), R.string.strid_filter_name_dr100, effectHighContrast, effectHighContrast.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchGlow), R.string.strid_filter_name_gl100, effectGlow, effectGlow.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyI), R.string.strid_filter_name_hc100, effectSonyI, effectSonyI.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyH), R.string.strid_filter_name_in100, effectSonyH, effectSonyH.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyJ), R.string.strid_filter_name_sh100, effectSonyJ, effectSonyJ.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyK), R.string.strid_filter_name_sn100, effectSonyK, effectSonyK.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchNostalgy0), R.string.strid_filter_name_no100, effectNostalgy0, effectNostalgy0.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchNostalgy1), R.string.strid_filter_name_no101, effectNostalgy1, effectNostalgy1.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchFade), R.string.strid_filter_name_yl100, effectFade, effectFade.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchChrome), R.string.strid_filter_name_cy100, effectChrome, effectChrome.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchHappy), R.string.strid_filter_name_mg100, effectHappy, effectHappy.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchWarm), R.string.strid_filter_name_wa100, effectWarm, effectWarm.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyD), R.string.strid_filter_name_vn100, effectSonyD, effectSonyD.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchSonyL), R.string.strid_filter_name_se100, effectSonyL, effectSonyL.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchGrayLevels), R.string.strid_filter_name_gr100, effectGrayLevels, effectGrayLevels.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchGrayScale), R.string.strid_filter_name_gr101, effectGrayScale, effectGrayScale.strength.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchImpact), R.string.strid_filter_name_im100, effectImpact, effectImpact.brightness.toString()))
        Effects.add(
            RetouchEffect(retouch(proxy, retouchMono), R.string.strid_filter_name_mo100, effectMono, effectMono.contrast.toString()))

        // Selects the entry whose effect name equals the loaded one. When no effect was loaded,
        // applyName is null and only the "original" entry, whose effect is null, matches. If
        // several names match, the last one wins.
        val applyName = retouchParam?.effect?.name
        Effects.forEach {
            if (it.effect?.name == applyName) {
                selectedRetouchEffect.value = it
            }
        }

        effectList.value = Effects
    }

    /**
     * The imported setupFilter extension is aliased because a call by its own name from inside
     * this class would resolve to this private member, which takes precedence over extensions.
     */
    private fun setupFilter(retouchParam: RetouchParam?) = viewModelScope.launch {
        this@ProjectRetouchViewModel.handleSetupFilter(retouchParam)
    }

    /**
     * Delegates to applyTransforms with this view model so it can set the transform fields from
     * the parameters.
     */
    private fun setupTransform(retouchParam: RetouchParam?) = viewModelScope.launch {
        applyTransforms(retouchParam, this@ProjectRetouchViewModel)
    }

    /**
     * Converts the retouch value of a filter into the value shown on its slider
     * @param filter Current filter for getting retouch info
     */
    internal fun convertFilterValueToSliderValue(filter: Filter) : String {
        // Examples: exposure 127 gives 127 / 127 * 50 = 50; saturation 200 gives 200 / 2 - 50 =
        // 50; sharpness 300 gives 3; contrast is shown unchanged; vignette level 45 gives (45 -
        // 100) / 1.1 = -50. Types not listed give an empty string.
        return when (filter) {
            is FilterExposure -> {
                ((filter.strength.toDouble() / 127) * 50.0).roundToInt().toString()
            }
            is FilterHighlight -> {
                ((filter.strength.toDouble() / 127) * 50.0).roundToInt().toString()
            }
            is FilterShadow -> {
                ((filter.strength.toDouble() / 127) * 50.0).roundToInt().toString()
            }
            is FilterBlackLevel -> {
                ((filter.strength.toDouble() / 127) * 50.0).roundToInt().toString()
            }
            is FilterWhiteLevel -> {
                ((filter.strength.toDouble() / 127) * 50.0).roundToInt().toString()
            }
            is FilterContrast -> {
                (filter.strength.toDouble()).roundToInt().toString()
            }
            is FilterSaturation -> {
                (filter.strength.toDouble() / 2 - 50).roundToInt().toString()
            }
            is FilterSharpness -> {
                (filter.strength.toDouble() / 100).roundToInt().toString()
            }
            is FilterVignette -> {
                ((filter.visibleDisLevel.toDouble() - 100) / 1.1).roundToInt().let {
                    // The sign comes from the vignette color: white (rVal 255) turns -50 into 50,
                    // black keeps -50, which inverts the mapping in updateFilterParameter.
                    if (filter.rVal == 255) it * -1 else it
                }.toString()
            }
            is FilterTexture -> {
                ((filter.strength.toDouble() / 127) * 50.0).roundToInt().toString()
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Stores value into the currently selected color and axis cell, replacing filterColorMix with
     * the modified copy.
     */
    private fun updateColorMixParams(value: Int) {
        filterColorMix = filterColorMix.modified(
            colorMixSelectedColor.value!!,
            colorMixSelectedFilter.value!!,
            value
        )
    }

    /**
     * Swaps the selected entry's effect for a copy holding the new integer value, truncated from
     * the float, in the field each effect type uses. It does not re-render or touch the effect
     * fields; nothing happens when no entry or effect is selected.
     */
    fun updateEffectParameter(value: Float) {
        selectedRetouchEffect.value?.apply {
            effect?.let { effect ->
                selectedRetouchEffect.value?.effect = when (effect) {
                    is EffectSonyA -> { effect.copy(strength = value.toInt()) }
                    is EffectSonyB -> { effect.copy(strength = value.toInt()) }
                    is EffectSonyC -> { effect.copy(strength = value.toInt()) }
                    is EffectSonyD -> { effect.copy(strength = value.toInt()) }
                    is EffectSonyE -> { effect.copy(strength = value.toInt()) }
                    is EffectSonyF -> { effect.copy(strength = value.toInt()) }
                    is EffectSonyG -> { effect.copy(strength = value.toInt()) }
                    is EffectSonyH -> { effect.copy(strength = value.toInt()) }
                    is EffectSonyI -> { effect.copy(strength = value.toInt()) }
                    is EffectSonyJ -> { effect.copy(strength = value.toInt()) }
                    is EffectSonyK -> { effect.copy(strength = value.toInt()) }
                    is EffectSonyL -> { effect.copy(strength = value.toInt()) }
                    is EffectLomo -> { effect.copy(strength = value.toInt()) }
                    is EffectElegant -> { effect.copy(strength = value.toInt()) }
                    is EffectGloomy -> { effect.copy(strength = value.toInt()) }
                    is EffectHighContrast -> { effect.copy(strength = value.toInt()) }
                    is EffectGlow -> { effect.copy(strength = value.toInt()) }
                    is EffectNostalgy -> { effect.copy(strength = value.toInt()) }
                    is EffectFade -> { effect.copy(strength = value.toInt()) }
                    is EffectChrome -> { effect.copy(strength = value.toInt()) }
                    is EffectHappy -> { effect.copy(strength = value.toInt()) }
                    is EffectWarm -> { effect.copy(strength = value.toInt()) }
                    is EffectGrayLevels -> { effect.copy(strength = value.toInt()) }
                    is EffectGrayScale -> { effect.copy(strength = value.toInt()) }
                    is EffectImpact -> { effect.copy(brightness = value.toInt()) }
                    is EffectMono -> { effect.copy(contrast = value.toInt()) }
                }
                // Usage logging runs only when a project id is known, and resolves the content id
                // in its own coroutine.
                this@ProjectRetouchViewModel.sharedVM?.projectID?.value?.let { projectId ->
                    viewModelScope.launch {
                        val itemId = sharedVM?.selectedItemID ?: return@launch
                        val contentId = ieRepository.getContentID(itemId)
                        appLogger.write("switch_retouch_filter", UpdateEffectParameterLog(projectId, contentId, this@ProjectRetouchViewModel))
                    }
                }
            }
        }
    }

    /**
     * Every candidate scaling is computed up front, but only the one for the selected filter type
     * is used. Example for slider 25: normal 25 / 50 * 127 = 63.5, rounded to 64; saturation (50 +
     * 25) * 2 = 150; sharpness 2500.
     */
    fun updateFilterParameter(value: Float) {
        val filterValue = value.toDouble().roundToInt()
        val normalValue = ((value.toDouble() / DEFAULT_EFFECT_VALUE) * 127).roundToInt()
        val sharpnessValue = (value.toDouble() * 100).roundToInt()
        val saturationValue = ((DEFAULT_EFFECT_VALUE + value.toDouble()) * 2).roundToInt()
        // The level depends only on magnitude: slider 50 or -50 gives 50 * -1.1 + 100 = 45, and
        // slider 0 gives 100.
        val vignetteValue = ((abs(value.toDouble()) - 0) * -1.1 + 100).roundToInt()
        when(selectedRetouchFilter.value?.filter) {
            is FilterExposure -> { filterExposure = filterExposure.copy(strength = normalValue) }
            is FilterWhiteBalance -> { updateWhiteBalanceStrength(whiteBalanceType.value, value.toInt()) }
            is FilterHighlight -> { filterHighlight = filterHighlight.copy(strength = normalValue) }
            is FilterShadow -> { filterShadow = filterShadow.copy(strength = normalValue) }
            is FilterBlackLevel -> { filterBlackLevel = filterBlackLevel.copy(strength = normalValue) }
            is FilterWhiteLevel -> { filterWhiteLevel = filterWhiteLevel.copy(strength = normalValue) }
            is FilterColorMix -> { updateColorMixParams(normalValue) }
            is FilterContrast -> { filterContrast = filterContrast.copy(strength = filterValue) }
            is FilterSaturation -> { filterSaturation = filterSaturation.copy(strength = saturationValue) }
            is FilterSharpness -> { filterSharpness = filterSharpness.copy(strength = sharpnessValue) }
            is FilterVignette -> {
                // The slider sign is stored as the color: a positive value gives white (255) and
                // zero or a negative value gives black (0); convertFilterValueToSliderValue reads
                // it back from rVal.
                filterVignette = if (value.toInt() > 0) {
                    filterVignette.copy(
                        visibleDisLevel = vignetteValue,
                        rVal = 255,
                        gVal = 255,
                        bVal = 255
                    )
                } else {
                    filterVignette.copy(
                        visibleDisLevel = vignetteValue,
                        rVal = 0,
                        gVal = 0,
                        bVal = 0
                    )
                }
            }
            is FilterTexture -> { filterTexture = filterTexture.copy(strength = normalValue) }
            else -> {
                logger.debug("case ${selectedRetouchFilter.value?.filter}: Skipped because there is no follow-up processing")
            }
        }
        // Logs the change with a snapshot built from this view model when a project id is known.
        this.sharedVM?.projectID?.value?.let { projectId ->
            viewModelScope.launch {
                val itemId = sharedVM?.selectedItemID ?: return@launch
                val contentId = ieRepository.getContentID(itemId)
                appLogger.write("switch_retouch_parameter", UpdateFilterParameterLog(projectId, contentId, this@ProjectRetouchViewModel))
            }
        }
    }

    /**
     * Saves the current effect, the filters in a fixed order and both transforms into retouchParam
     * before checking for a running render, so the parameters stay current even when the render is
     * skipped.
     */
    fun retouch() {
        val effect = selectedRetouchEffect.value?.effect
        val filters = listOf<Filter>(
            filterExposure,
            filterWhiteBalance,
            filterHighlight,
            filterShadow,
            filterBlackLevel,
            filterWhiteLevel,
            filterColorMix,
            filterContrast,
            filterSaturation,
            filterSharpness,
            filterVignette,
            filterTexture
        )
        val transforms = listOf<Transform>(
            transformTilt1,
            transformRotate
        )

        // Keeps the name of the previous MakerInfo and renews only the time.
        val oldName = retouchParam.value?.makerInfo?.name
        val time = OffsetDateTime.now()
        val makerInfo = MakerInfo(oldName, "1.2.0", "2.3.5", time)
        retouchParam.value = RetouchParam(
            makerInfo,
            effect,
            filters,
            transforms,
        )

        if (retouchJob?.isActive == true) {
            isRetouchSkipped = true
            return
        } else {
            isRetouchSkipped = false
        }

        // Nothing is rendered until defaultImage is loaded. The outer IO coroutine assigns
        // retouchJob and then waits for it, so the posted bitmap is the result of that job.
        defaultImage?.let { defaultBitmap ->
            val bitmapData = Ref.ObjectRef<Bitmap>()
            viewModelScope.launch(Dispatchers.IO) {
                retouchJob = viewModelScope.launch(Dispatchers.IO) {
                    retouchBitmap(defaultBitmap, bitmapData)
                }
                retouchJob!!.join()
                // postValue is used because this runs on an IO thread. retouchBitmap must
                // fill bitmapData, otherwise the !! throws.
                proxy.postValue(bitmapData.element!!)
            }
        }

        // Returns from retouch() when no item is selected; otherwise it logs the parameters
        // asynchronously.
        this.sharedVM?.projectID?.value?.let { projectId ->
            val itemId = sharedVM?.selectedItemID ?: return
            viewModelScope.launch {
                logRetouchParameters(itemId, projectId)
            }
        }
    }

    /**
     * Renders synchronously on the calling thread for the crop view, without vignette and without
     * transforms. It also overwrites retouchParam with that reduced set, dropping any transforms
     * stored there; selectedRetouchEffect and defaultImage must be non-null or the !! throws.
     */
    fun getProxyForCrop(): Bitmap {
        val filters = listOf<Filter>(
            filterExposure,
            filterWhiteBalance,
            filterHighlight,
            filterShadow,
            filterBlackLevel,
            filterWhiteLevel,
            filterColorMix,
            filterContrast,
            filterSaturation,
            filterSharpness,
            filterTexture,
        )
        val oldName = retouchParam.value?.makerInfo?.name
        val time = OffsetDateTime.now()
        val makerInfo = MakerInfo(oldName, "1.2.0", "2.3.5", time)

        val effect = selectedRetouchEffect.value!!.effect
        retouchParam.value = RetouchParam(
            makerInfo,
            effect,
            filters
        )
        return retouch(
            defaultImage!!,
            retouchParam.value!!
        )
    }

    /**
     * Writes the value into temp or tint and into filterWhiteBalance; a null or other type changes
     * neither, but the strength text is still rewritten.
     */
    internal fun updateWhiteBalanceStrength(type: WhiteBalanceType?, value: Int) {
        when(type) {
            WhiteBalanceType.TEMP -> {
                temp = value
                filterWhiteBalance = filterWhiteBalance.copy(temp = value)
            }
            WhiteBalanceType.TINT -> {
                // The field holds the slider's sign, the opposite of the filter's.
                tint = value * -1
                // The filter takes the value as given, e.g. slider 10 stores tint -10 here and 10
                // in the filter, so the label reads "temp/-10".
                filterWhiteBalance = filterWhiteBalance.copy(tint = value)
            }
            else -> {
                logger.debug("case $type: Skipped because there is no follow-up processing")
            }
        }
        // String format to match seekbar progression of user parameters
        selectedRetouchFilter.value?.strength = "${temp}/${tint}"
    }

    /**
     * Copies the selected item's strength text into the matching list entry and reassigns the list
     * so observers are notified. first throws when no entry matches, and the !! requires the
     * selection to have a strength.
     */
    fun saveRetouchStrength() = viewModelScope.launch {
        when (retouchUIStatus.value) {
            RetouchUIStatus.EFFECT_LIST, RetouchUIStatus.EFFECT_PARAMETER -> {
                effectList.value!!.first {
                    it.effect == selectedRetouchEffect.value?.effect
                }.apply {
                    strength = selectedRetouchEffect.value?.strength!!
                }
                effectList.value = effectList.value
            }
            RetouchUIStatus.FILTER_LIST, RetouchUIStatus.FILTER_PARAMETER -> {
                filterList.value!!.first {
                    it.filter == selectedRetouchFilter.value?.filter
                }.apply {
                    strength = selectedRetouchFilter.value?.strength!!
                }
                filterList.value = filterList.value
            }
            else -> {
                // There are no processes
            }
        }
    }

    /**
     * Checks the number of presets against the limit
     * and posts EXCEED when the limit is reached, SUCCEEDED otherwise
     */
    fun checkPresetExceed() = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        // The flag was set by this run before it failed, so it is cleared before posting.
        if (isAddPresetStarted) {
            isAddPresetStarted = false
            checkPresetResult.postValue(CheckingPresetResult.EXCEPTION)
        }
    }) {
        // Sets isAddPresetStarted and leaves it set after posting a result; addPreset clears it
        // once it has written the preset, so this check is meant to run before addPreset.
        if (isAddPresetStarted) {
            return@launch
        } else {
            isAddPresetStarted = true
        }

        val result = ieRepository.fetchObjectList()
        // Presets are counted as repository objects whose names start with the preset prefix; ten
        // or more give EXCEED.
        if (result.filter { it.name.startsWith("visualstory/retouchparams/preset/") }.size >= 10) {
            checkPresetResult.postValue(CheckingPresetResult.EXCEED)
        } else {
            checkPresetResult.postValue(CheckingPresetResult.SUCCEEDED)
        }
    }

    /**
     * Reads no guard flag of its own; it relies on checkPresetExceed having set
     * isAddPresetStarted, and clears that flag once the write is done.
     */
    fun addPreset() = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        // If other thread is running, we don't emit any value.
        if (isAddPresetStarted) {
            isAddPresetStarted = false
            addPresetResult.postValue(false)
        }
    }) {
        // Each new preset gets a lower-case random UUID as its file name under the preset prefix,
        // so adding never overwrites an existing preset.
        val fileName = UUID.randomUUID().toString().lowercase()
        val json = retouchParam.value?.toJson()?.toByteArray(Charsets.UTF_8)

        ieRepository.updateObject(
            name = "visualstory/retouchparams/preset/${fileName}.json",
            contentType = ContentType("application/json"),
            data = json!!
        )
        addPresetResult.postValue(true)

        isAddPresetStarted = false
    }

    fun updatePreset() = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        // If other thread is running, we don't emit any value
        if (isUpdatePresetStarted) {
            isUpdatePresetStarted = false
            updatePresetResult.postValue(false)
        }
    }) {
        if (isUpdatePresetStarted) {
            return@launch
        } else {
            isUpdatePresetStarted = true
        }

        val json = retouchParam.value?.toJson()?.toByteArray(Charsets.UTF_8)
        // The stored file name of the selected preset is used as the full object name, so the
        // existing preset object is overwritten in place.
        val fileName = retouchSharedViewModel.selectedPresetItem?.fileName!!

        ieRepository.updateObject(
            name = fileName,
            contentType = ContentType("application/json"),
            data = json!!
        )
        updatePresetResult.postValue(true)

        isUpdatePresetStarted = false
    }

    fun saveContentRetouch() = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        // If other thread is running, we don't emit any value
        if (isSaveContentRetouchStarted) {
            isSaveContentRetouchStarted = false
            saveContentRetouchResult.postValue(false)
        }
    }) {
        if (isSaveContentRetouchStarted) {
            return@launch
        } else {
            isSaveContentRetouchStarted = true
        }

        // Saves the parameters as the RETOUCH_PARAM resource of the selected content, the same
        // resource getIndividualRetouch reads on the next visit.
        val itemId = sharedVM?.selectedItemID!!
        val json = retouchParam.value?.toJson()?.toByteArray(Charsets.UTF_8)

        ieRepository.updateContentResource(
            itemId,
            kind = ResourceKind.RETOUCH_PARAM,
            name = "retouchparam.json",
            contentType = ContentType("application/json"),
            data = json!!
        )
        // The flag is cleared only after true has been posted, so a call made in between still
        // returns early.
        saveContentRetouchResult.postValue(true)

        isSaveContentRetouchStarted = false
    }
}
