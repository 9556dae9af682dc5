package jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop

/**
 * CropAreaAspect is used to indicate aspect of crop area.
 */
enum class CropAreaAspect {
    /**
     * Read with CropAreaOrientation by RetouchCropUtils.calculateCropAreaFrame to size the frame.
     */
    ORIGINAL,
    ONE_TO_ONE,
    THREE_TO_TWO,
    FOUR_TO_THREE,
    SIXTEEN_TO_NINE,
}
