/*
 * Lists transfer targets with a check mark on each selected one, and edits the shared
 * selectedItemList in place when a row is clicked. The click handler keeps at least one entry and
 * never lets MOVIE_ALL and MOVIE_SHOT be selected together. It then hands the same list instance
 * to the listener and redraws every row. selectedItemList must be assigned before the first bind,
 * or the lateinit access throws.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransferTarget
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemWriteSettingBinding

class SelectAutoTransferTargetAdapter(
    private val context: Context,
    private val autoTransferTargetList: List<AutoTransferTarget>,
    private val listener: SelectAutoTransferTargetAdapterListener
) :
    RecyclerView.Adapter<SelectAutoTransferTargetAdapter.ViewHolder>() {

    /**
     * Mutated in place, so whoever supplied this list sees every change without copying.
     */
    lateinit var selectedItemList: ArrayList<AutoTransferTarget>

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val binding = ItemWriteSettingBinding.inflate(layoutInflater, viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = autoTransferTargetList[position]
        viewHolder.itemView.setOnClickListener {
            // At least one target stays selected; "all movies" and "shot-marked movies" exclude each other
            if (selectedItemList.contains(item)) {
                // Example: with only [STILL_IMAGE] selected, tapping it changes nothing, so the
                // selection never becomes empty.
                if (selectedItemList.size != 1) {
                    selectedItemList.remove(item)
                }
            } else {
                when (item) {
                    // A still image can sit alongside either movie option.
                    AutoTransferTarget.STILL_IMAGE -> {
                        selectedItemList.add(item)
                    }
                    AutoTransferTarget.MOVIE_ALL -> {
                        // Example: [STILL_IMAGE, MOVIE_SHOT] plus a tap on MOVIE_ALL gives
                        // [STILL_IMAGE, MOVIE_ALL].
                        selectedItemList.remove(AutoTransferTarget.MOVIE_SHOT)
                        selectedItemList.add(item)
                    }
                    else -> {
                        // Any other target first drops MOVIE_ALL, so [MOVIE_ALL] plus a tap on
                        // MOVIE_SHOT gives [MOVIE_SHOT].
                        selectedItemList.remove(AutoTransferTarget.MOVIE_ALL)
                        selectedItemList.add(item)
                    }
                }
            }
            // The listener gets the adapter's own list, not a snapshot, so later clicks keep
            // changing what it holds.
            listener.updateSelectedItemList(selectedItemList)
            // All rows are refreshed, because one tap can add or remove check marks on other rows
            // as well.
            notifyDataSetChanged()
        }
        // The click listener is set again on every bind because holders are reused for different
        // positions.
        viewHolder.bind(context, item, selectedItemList)
    }

    override fun getItemCount(): Int = autoTransferTargetList.size

    class ViewHolder(
        private val binding: ItemWriteSettingBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(context: Context, item: AutoTransferTarget, selectedItemList: ArrayList<AutoTransferTarget>) {
            with(binding) {
                title.text = when (item) {
                    AutoTransferTarget.STILL_IMAGE -> context.getString(R.string.strid_item_filter_photo)
                    AutoTransferTarget.MOVIE_ALL -> context.getString(R.string.strid_item_filter_movie)
                    else -> context.getString(R.string.strid_item_filter_movie_with_shotmark)
                }
                // GONE rather than INVISIBLE, so an unselected row keeps no space for the mark.
                check.visibility = if (selectedItemList.contains(item)) View.VISIBLE else View.GONE
            }
        }
    }
    /**
     * Callback that receives the updated selection after each click.
     */
    interface SelectAutoTransferTargetAdapterListener {
        fun updateSelectedItemList(autoTransferTargetList: ArrayList<AutoTransferTarget>)
    }
}
