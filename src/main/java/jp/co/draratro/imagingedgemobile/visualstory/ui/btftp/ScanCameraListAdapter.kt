package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.commonlibrary.ble.BleDevice
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemScanCameraListBinding

/**
 * An [RecyclerView.Adapter] that can display a list of [BleDevice].
 */
class ScanCameraListAdapter(private val callback: ScanCameraListCallback) :
    ListAdapter<BleDevice, ScanCameraListAdapter.ViewHolder>(ScanCameraComparator()) {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The listener captures the item bound at this position and passes currentList as it is
        // when the click happens.
        holder.itemView.setOnClickListener {
            callback.selectCamera(item, currentList)
        }
        holder.bind(item)
    }

    interface ScanCameraListCallback {
        fun selectCamera(device: BleDevice, deviceList: List<BleDevice>)
    }

    /**
     * ViewHolder showing the name and a camera icon for a [BleDevice] on [ItemScanCameraListBinding].
     */
    class ViewHolder(private val binding: ItemScanCameraListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(device: BleDevice) {
            binding.cameraName.text = device.deviceName
            binding.cameraIcon.setImageResource(R.drawable.iet_asset_camera1)
        }

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val binding =
                    ItemScanCameraListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ViewHolder(binding)
            }
        }
    }


    /**
     * Item identity compares deviceUuids by content (contentEquals), so an equal but distinct array
     * counts as the same item. A change in either pairing flag makes it a different item,
     * so DiffUtil treats it as a removal plus an insertion rather than a change.
     */
    class ScanCameraComparator : DiffUtil.ItemCallback<BleDevice>() {
        override fun areItemsTheSame(oldItem: BleDevice, newItem: BleDevice): Boolean {
            return oldItem.deviceUuids contentEquals newItem.deviceUuids
                    && oldItem.isPairing == newItem.isPairing
                    && oldItem.isPairingEnable == newItem.isPairingEnable
        }

        override fun areContentsTheSame(oldItem: BleDevice, newItem: BleDevice): Boolean {
            // Contents are compared with BleDevice's own equals.
            return oldItem == newItem
        }
    }
}
