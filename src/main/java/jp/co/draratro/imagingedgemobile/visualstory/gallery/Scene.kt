/*
 * Serializable scene key ordered first by eventID, then by sceneID; UNCATEGORIZED is the (0, 0)
 * key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.gallery

import kotlinx.serialization.Serializable

@Serializable
data class Scene(val eventID: Int, val sceneID: Int) : Comparable<Scene> {
    override fun compareTo(other: Scene): Int {
        return when {
            // eventID decides first, so Scene(1, 9) sorts before Scene(2, 0).
            eventID != other.eventID -> if (eventID > other.eventID) 1 else -1
            sceneID != other.sceneID -> if (sceneID > other.sceneID) 1 else -1
            else -> 0
        }
    }

    companion object {
        val UNCATEGORIZED = Scene(0, 0)
    }
}
