/*
 * Shows a fixed list of LiveGalleryMovieSelection choices as rows, each with a title and a check
 * mark that is visible only on the chosen row. The caller must set selectedItem before the first
 * bind. A row click replaces selectedItem, reports the new value through the listener and rebinds
 * every row so the check mark moves.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemLiveGalleryMovieSettingBinding
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryMovieSelection

class LiveGalleryMovieSettingAdapter(
    private val context: Context,
    private val itemList: List<LiveGalleryMovieSelection>,
    private val listener: LiveGalleryMovieSettingAdapterListener
):
    RecyclerView.Adapter<LiveGalleryMovieSettingAdapter.ViewHolder>() {

    /**
     * Must be assigned before the RecyclerView binds any row, because onBindViewHolder reads it
     * and reading an unassigned lateinit property throws.
     */
    lateinit var selectedItem: LiveGalleryMovieSelection

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemLiveGalleryMovieSettingBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = itemList[position]
        viewHolder.itemView.setOnClickListener {
            selectedItem = item
            listener.updateSelectedItem(selectedItem)
            // Rebinds all rows so the previously checked row hides its check and the clicked row
            // shows it.
            notifyDataSetChanged()
        }
        viewHolder.bind(context, item, selectedItem)
    }

    override fun getItemCount() = itemList.size

    class ViewHolder(private val binding: ItemLiveGalleryMovieSettingBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(context: Context, item: LiveGalleryMovieSelection, selectedItem: LiveGalleryMovieSelection) {
            // This when is used as an expression and has no else branch, so adding a
            // LiveGalleryMovieSelection value stops this compiling until a title is mapped for it.
            binding.title.text = when(item) {
                LiveGalleryMovieSelection.ALL -> context.getString(R.string.strid_item_movie_to_deliver_live_gallery_all)
                LiveGalleryMovieSelection.SHOTMARK -> context.getString(R.string.strid_item_movie_to_deliver_live_gallery_shotmark)
                LiveGalleryMovieSelection.NOT_DELIVERY -> context.getString(R.string.strid_item_movie_to_deliver_live_gallery_none)
            }
            binding.check.visibility = if (selectedItem == item) View.VISIBLE else View.GONE
        }
    }

    interface LiveGalleryMovieSettingAdapterListener {
        fun updateSelectedItem(selection: LiveGalleryMovieSelection)
    }
}
