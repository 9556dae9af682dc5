/*
 * Defines the supported image labels and two lookups: from matches a label's own text exactly,
 * while fromMLKitText folds several ML Kit label texts into one label.
 */
package jp.co.draratro.imagingedgemobile.image

enum class ImageLabel(val text: String) {
    Cake("Cake"),
    Food("Food"),
    Jewelry("Jewelry"),
    Tableware("Tableware");

    companion object {
        private val map = ImageLabel.values().associateBy(ImageLabel::text)
        fun from(text: String): ImageLabel? = map[text]


        /**
         * Mapping to an ImageLabel based on text from a google ML Kit ImageLabel
         */
        internal fun fromMLKitText(text: String): ImageLabel? {
            // Several texts share a target, e.g. Ring, Bracelet, Jewellery and Necklace all give
            // Jewelry; any unmatched text gives null.
            return when (text) {
                "Cake" -> ImageLabel.Cake
                "Food" -> ImageLabel.Food
                "Ring" -> ImageLabel.Jewelry
                "Bracelet" -> ImageLabel.Jewelry

                "Icing" -> ImageLabel.Cake

                "Jewellery" -> ImageLabel.Jewelry
                "Necklace" -> ImageLabel.Jewelry

                "Centrepiece" -> ImageLabel.Tableware

                else -> null
            }
        }
    }
}
