/*
 * Lists retouch filters as a thumbnail, a name and a status value, with a border on the selected
 * entry. Tapping the selected entry calls effectClicked; tapping any other entry calls itemClicked
 * with its position. The listener then decides the new state and pushes a fresh list through
 * setItemList.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProjectRetouchBinding

class ProjectRetouchFilterAdapter(
    private val context: Context,
    private val listener: RetouchFilterItemListener
) : RecyclerView.Adapter<ProjectRetouchFilterAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setItemList is called.
     */
    private var itemList: List<ProjectRetouchFilterItem> = listOf()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemProjectRetouchBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = itemList[position]
        viewHolder.bind(item, context)
        viewHolder.itemView.setOnClickListener {
            if (item.isSelected) {
                listener.effectClicked()
            } else {
                listener.itemClicked(position)
            }
        }
    }

    override fun getItemCount() = itemList.size

    /**
     * set filter item list.
     */
    fun setItemList(itemList: List<ProjectRetouchFilterItem>) {
        // The list reference is stored as given. Every row is rebound because no diffing is done.
        this.itemList = itemList
        notifyDataSetChanged()
    }

    class ViewHolder(private val binding: ItemProjectRetouchBinding) :
            RecyclerView.ViewHolder(binding.root) {
        fun bind(filter: ProjectRetouchFilterItem, context: Context) {
            binding.image.setImageBitmap(filter.image)
            binding.name.text = context.getString(filter.nameId)
            binding.value.text = filter.value

            // GONE removes the border from layout for rows that are not selected.
            val visibility = if (filter.isSelected) View.VISIBLE else View.GONE
            binding.selectBorder.visibility = visibility
        }
    }
}
