/*
 * Loads the native opencv_java4 library, which OpenCV calls depend on.
 */
package jp.co.draratro.imagingedgemobile.image

fun loadImageLibrary() {
    System.loadLibrary("opencv_java4")
}
