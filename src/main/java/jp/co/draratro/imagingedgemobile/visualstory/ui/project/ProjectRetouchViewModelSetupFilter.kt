/*
 * Loads a retouch parameter's filter values into the view model's filter fields, then rebuilds
 * filterList, the ordered list of RetouchFilter rows pairing an icon and label resource with a
 * filter and its slider text. Filters absent from the parameter, or a null parameter, leave the
 * existing field values untouched. The list is always built with a crop row, which is then removed
 * unless the shared view model's transition type is RETOUCH.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.RetouchTransition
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
import net.draratro.imagingedge.retouch.RetouchParam

@Suppress("ComplexMethod")
internal fun ProjectRetouchViewModel.setupFilter(retouchParam: RetouchParam?) {
    // Each filter found overwrites only its matching field. copy takes the incoming value and
    // keeps the field's other properties. Color mix is the exception: it is replaced whole.
    // Vignette also copies its rVal, gVal and bVal.
    retouchParam?.filters?.forEach {
        when (it) {
            is FilterExposure -> filterExposure = filterExposure.copy(it.strength)
            is FilterWhiteBalance -> {
                // Temperature and tint are applied through updateWhiteBalanceStrength, one call
                // per WhiteBalanceType, instead of being copied into filterWhiteBalance here.
                updateWhiteBalanceStrength(WhiteBalanceType.TEMP, it.temp)
                updateWhiteBalanceStrength(WhiteBalanceType.TINT, it.tint)
            }
            is FilterHighlight -> filterHighlight = filterHighlight.copy(it.strength)
            is FilterShadow -> filterShadow = filterShadow.copy(it.strength)
            is FilterBlackLevel -> filterBlackLevel = filterBlackLevel.copy(it.strength)
            is FilterWhiteLevel -> filterWhiteLevel = filterWhiteLevel.copy(it.strength)
            is FilterColorMix -> filterColorMix = it
            is FilterContrast -> filterContrast = filterContrast.copy(it.strength)
            is FilterSaturation -> filterSaturation = filterSaturation.copy(it.strength)
            is FilterSharpness -> filterSharpness = filterSharpness.copy(it.strength)
            is FilterVignette -> filterVignette =
                filterVignette.copy(it.visibleDisLevel, rVal = it.rVal, gVal = it.gVal, bVal = it.bVal)
            is FilterTexture -> filterTexture = filterTexture.copy(it.strength)
        }
    }
    // Setting value rather than posting it requires the main thread. The row order here is the
    // list order. Crop and HSL rows carry no slider text. White balance shows both components
    // joined by a slash, e.g. temp 5 and tint -3 give "5/-3".
    filterList.value = mutableListOf(
        RetouchFilter(
            R.drawable.ic_retouch_exposure, R.string.strid_set_retouch_parameters_edit_exposure, filterExposure,
            convertFilterValueToSliderValue(filterExposure)
        ),
        RetouchFilter(
            R.drawable.ic_retouch_temp, R.string.strid_parameter_name_white_balance, filterWhiteBalance, "$temp/$tint"
        ),
        RetouchFilter(R.drawable.ic_retouch_trim, R.string.strid_parameter_name_crop, null),
        RetouchFilter(
            R.drawable.ic_retouch_contrast, R.string.strid_parameter_name_contrast, filterContrast,
            convertFilterValueToSliderValue(filterContrast)
        ),
        RetouchFilter(
            R.drawable.ic_retouch_highlight, R.string.strid_parameter_name_highlights, filterHighlight,
            convertFilterValueToSliderValue(filterHighlight)
        ),
        RetouchFilter(
            R.drawable.ic_retouch_shadow, R.string.strid_parameter_name_shadows, filterShadow,
            convertFilterValueToSliderValue(filterShadow)
        ),
        RetouchFilter(
            R.drawable.ic_retouch_whitepoint, R.string.strid_parameter_name_white_level, filterWhiteLevel,
            convertFilterValueToSliderValue(filterWhiteLevel)
        ),
        RetouchFilter(
            R.drawable.ic_retouch_blackpoint, R.string.strid_parameter_name_black_level, filterBlackLevel,
            convertFilterValueToSliderValue(filterBlackLevel)
        ),
        RetouchFilter(
            R.drawable.ic_retouch_saturation, R.string.strid_parameter_name_saturation, filterSaturation,
            convertFilterValueToSliderValue(filterSaturation)
        ),
        RetouchFilter(
            R.drawable.ic_retouch_hsl, R.string.strid_parameter_name_hsl, filterColorMix
        ),
        RetouchFilter(
            R.drawable.ic_retouch_texture, R.string.strid_parameter_name_texture, filterTexture,
            convertFilterValueToSliderValue(filterTexture)
        ),
        RetouchFilter(
            R.drawable.ic_retouch_sharpness, R.string.strid_parameter_name_sharpness, filterSharpness,
            convertFilterValueToSliderValue(filterSharpness)
        ),
        RetouchFilter(
            R.drawable.ic_retouch_vignette, R.string.strid_parameter_name_vignette, filterVignette,
            convertFilterValueToSliderValue(filterVignette)
        )
    )

    // Crop is only offered when coming from the retouch screen
    if (retouchSharedViewModel.transitionType != RetouchTransition.RETOUCH) {
        // remove matches by equality, so this new instance must compare equal to the crop row
        // built above. If nothing matches, the list is left as it is. The !! holds because the
        // value was just assigned.
        filterList.value!!.remove(RetouchFilter(R.drawable.ic_retouch_trim, R.string.strid_parameter_name_crop, null))
    }
}
