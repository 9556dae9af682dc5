/*
 * Shows one scene header row. create inflates the scene label layout from the parent's context
 * without attaching it. bind writes only the label text, and the event number in LabelScene is not
 * displayed.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectGalleryLabelSceneBinding

class SceneLabelViewHolder(private val binding: ItemProjectGalleryLabelSceneBinding) :
        RecyclerView.ViewHolder(binding.root) {
    fun bind(scene: Item.LabelScene) {
        binding.name.text = scene.label
    }
    companion object {
        fun create(parent: ViewGroup): SceneLabelViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemProjectGalleryLabelSceneBinding.inflate(layoutInflater, parent, false)
            return SceneLabelViewHolder(binding)
        }
    }
}
