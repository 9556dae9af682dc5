package jp.co.draratro.imagingedgemobile.visualstory.ui.project.video

private const val DIGESTS_COUNT = 10

/**
 * Written as 1.0 / 4.0, this evaluates to the Double 0.25.
 */
private const val DIGEST_SCALE = 1.0 / 4.0
