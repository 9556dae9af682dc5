/*
 * Shows cameras as checkbox rows with media counts in a RecyclerView and reports taps to an
 * ItemEventHandler. updateList takes the camera map, sorts its items with Camera's ordering and
 * submits them. DiffUtil treats two rows as the same item by serial alone and compares their
 * contents with data-class equality. Each ViewHolder is built through its companion create and
 * rewires its checkbox to the handler on every bind.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectCameraBinding

class CameraListAdapter(private val eventHandler: ItemEventHandler) :
    ListAdapter<CameraItem, CameraListAdapter.ViewHolder>(CameraComparator) {

    object CameraComparator : DiffUtil.ItemCallback<CameraItem>() {
        override fun areItemsTheSame(oldItem: CameraItem, newItem: CameraItem): Boolean {
            // Items are identified by their camera serial number
            return oldItem.camera.serial == newItem.camera.serial
        }

        override fun areContentsTheSame(oldItem: CameraItem, newItem: CameraItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Create ViewHolder
     *
     * @param parent
     * @param viewType
     * @return ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent, eventHandler)
    }

    /**
     * Bind ViewHolder
     *
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current)
    }

    /**
     * Update camera list
     *
     * @param data
     */
    fun updateList(data: Map<Camera, CameraItem>) {
        // sortedBy relies on Camera.compareTo, so rows follow model order and, within one model,
        // cameras with a serial come first; the map keys are dropped and only the values are
        // shown. notifyDataSetChanged then rebinds every visible row whatever the diff found.
        submitList(data.values.sortedBy { it.camera })
        notifyDataSetChanged()
    }

    class ViewHolder(
        private val binding: ItemProjectCameraBinding,
        private val eventHandler: ItemEventHandler
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Bind camera item
         *
         * @param item
         */
        fun bind(item: CameraItem) {
            binding.checkboxCamera.apply {
                text = item.camera.toLabelText(context)
                isChecked = item.checked
                // CompoundButton toggles itself before its click listener runs, so isChecked here
                // is the state the user just chose. The listener is replaced on each bind, so a
                // recycled holder reports the item it currently shows.
                setOnClickListener {
                    eventHandler.selectCamera(item.camera, isChecked)
                }
            }
            binding.labelCamera.apply {
                text = item.mediaCount.toString()
            }
        }

        companion object {
            fun create(parent: ViewGroup, eventHandler: ItemEventHandler): ViewHolder {
                val binding: ItemProjectCameraBinding =
                    ItemProjectCameraBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                return ViewHolder(binding, eventHandler)
            }
        }
    }

    interface ItemEventHandler {
        fun selectCamera(camera: Camera, select: Boolean)
    }
}

/**
 * Create label text for Camera
 *
 * @param context
 * @return label text
 */
private fun Camera.toLabelText(context: Context): String {
    // An empty model is shown as the string resource text instead. A non-null serial is appended
    // in parentheses, so ("A","42") gives "A (42)" and ("A",null) gives just "A".
    val name = model.ifEmpty {
        context.getString(
            R.string.strid_itrem_filter_cameras_other,
        )
    }
    val idStr = serial?.let { " (${it})" } ?: ""
    return "$name$idStr"
}
