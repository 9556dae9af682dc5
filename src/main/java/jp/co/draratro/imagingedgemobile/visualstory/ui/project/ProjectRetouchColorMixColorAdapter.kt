/*
 * Shows a row of color swatches, one for each color resource id in the submitted list. The
 * selected swatch gets a white border and the others get black. A tap only reports its position to
 * ColorMixColorCallback; the border moves only when the owner then calls updateSelectedPosition.
 * List diffing uses the integer itself as both identity and contents.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectRetouchColorMixColorBinding

class ProjectRetouchColorMixColorAdapter(
        private val context: Context,
        private val callback: ColorMixColorCallback
) : ListAdapter<Int, ProjectRetouchColorMixColorAdapter.ViewHolder>(
        ProjectRetouchColorMixColorComparator()) {

    /**
     * This is a list position, not a color id. It starts at 0, so the first swatch is highlighted
     * before any selection is made.
     */
    private var selectPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The listener captures the position as it was at bind time.
        holder.itemView.setOnClickListener {
            callback.selectedColor(position)
        }
        holder.bind(item, context, position == selectPosition)
    }

    fun updateSelectedPosition(position: Int) {
        selectPosition = position
        // Both the old and the new selected rows must redraw their borders, so every row is
        // refreshed.
        notifyDataSetChanged()
    }

    class ViewHolder(private val binding: ItemProjectRetouchColorMixColorBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(color: Int, context: Context, isSelected: Boolean) {
            if (isSelected) {
                // SRC_ATOP tints only the drawable's opaque pixels, so the border keeps its shape
                // and takes the new color.
                binding.colorButtonBorder.background.setColorFilter(
                        PorterDuffColorFilter(context.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
                )
            } else {
                binding.colorButtonBorder.background.setColorFilter(
                        PorterDuffColorFilter(context.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
                )
            }
            // color is read as a color resource id and resolved through getColor, not used as an
            // ARGB value.
            binding.colorButton.background.setColorFilter(
                    PorterDuffColorFilter(context.getColor(color), PorterDuff.Mode.SRC_ATOP)
            )
        }

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val binding = ItemProjectRetouchColorMixColorBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false)
                return ViewHolder(binding)
            }
        }
    }

    interface ColorMixColorCallback {
        fun selectedColor(position: Int)
    }

    class ProjectRetouchColorMixColorComparator : DiffUtil.ItemCallback<Int>() {
        /**
         * Identity and contents compare the same int, so DiffUtil cannot tell duplicate colors in
         * one list apart.
         */
        override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
            return oldItem == newItem
        }
    }
}
