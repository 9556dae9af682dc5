package jp.co.draratro.imagingedgemobile.image

/**
 * Resizing specifications.
 * Specify an even number of 2 or more for the long and short sides.
 */
data class TargetSize(val long: Int, val short: Int) {

    init {
        // Even targets keep calcOutputSize's round-up-to-even results within the target.
        require(long >= 2 && long % 2 == 0) {
            "long must be an even number greater than 2. Given is $long."
        }
        require(short >= 2 && short % 2 == 0) {
            "short must be an even number greater than 2. Given is $short."
        }
        // Equal sides are allowed.
        require(long >= short) {
            "long must be greater than short. Given is long=$long and short=$short."
        }
    }
}
