/*
 * Defines the row kinds the gallery list holds, each with a Long id taken from a hashCode. A
 * content row hashes its local ID and a scene row its scene key. Label rows hash a string built
 * from their fields.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import jp.co.draratro.imagingedgemobile.visualstory.gallery.Scene

import net.draratro.imagingedge.repository.LocalContent

sealed class Item {
    abstract val id: Long

    data class Content(val localContent: LocalContent,
                       val isUploading: Boolean
    ) : Item() {
        /**
         * isUploading is left out, so changing the upload state keeps the same id.
         */
        override val id = localContent.localID.hashCode().toLong()
    }
    data class ListContent(val sceneKey: Scene) : Item() {
        override val id = sceneKey.hashCode().toLong()
    }
    data class LabelEvent(val title: String,
                          val time: String,
                          val itemCount: String,
                          val isUncategorized: Boolean) : Item() {
        /**
         * isUncategorized is not part of the id. Two events with equal title, time and count
         * therefore share an id.
         */
        override val id = "$title + $time + $itemCount".hashCode().toLong()
    }
    data class LabelScene(val label: String, val event: Int) : Item() {
        override val id = "$label + $event".hashCode().toLong()
    }
    data class LabelTime(val label: String, val itemCount: String) : Item() {
        override val id = "$label + $itemCount".hashCode().toLong()
    }
}
