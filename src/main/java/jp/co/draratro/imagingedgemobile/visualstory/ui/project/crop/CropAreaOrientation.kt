package jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop

/**
 * CropAreaOrientation is used to indicate orientation of crop area.
 */
enum class CropAreaOrientation {
    /**
     * CropAreaView starts with LANDSCAPE until updateCropAreaOrientation is called.
     */
    LANDSCAPE,
    PORTRAIT,
}
