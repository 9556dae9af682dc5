/*
 * Lists license file names as rows. Each row shows a readable title built from its name, and a tap
 * hands the raw file name to the LicenseItemListener.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.license

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemLicenseListBinding

class LicenseListAdapter(private val fileNames: List<String>, private val listener: LicenseItemListener) : RecyclerView.Adapter<LicenseListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemLicenseListBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val fileName = fileNames[position]
        viewHolder.bind(fileName)
        // The click listener is set on every bind, so a recycled holder reports the name for its
        // current position.
        viewHolder.itemView.setOnClickListener {
            listener.onClick(fileName)
        }
    }

    override fun getItemCount() = fileNames.size

    class ViewHolder(private val binding: ItemLicenseListBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(fileName: String) {
            // Drops the text from the last dot on and turns underscores into spaces, so
            // "Apache_License_2.0.txt" shows as "Apache License 2.0". Each name must contain a
            // dot, or substring gets -1 and throws.
            binding.apply {
                // excluded extension from title
                val title = fileName.substring(0, fileName.lastIndexOf('.')).replace("_", " ")
                this.title.text = title
            }
        }
    }
}
