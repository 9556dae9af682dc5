/*
 * Shows an ON/OFF choice for automatic transfer as a list and keeps the pending pick in the view
 * model's tempAutoTransfer while the user taps rows. The pick is copied into selectedAutoTransfer
 * only when the menu action is tapped, and then the screen pops itself. Leaving by back navigation
 * skips that copy, so the committed value stays as it was.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransfer
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentSelectAutoTransferBinding

class SelectAutoTransferFragment :
    BaseFragment(screenId = "SCRID_01_20") {

    private lateinit var binding: FragmentSelectAutoTransferBinding
    /**
     * Scoped to the FTP-settings navigation graph, so this instance is shared with the graph's
     * other screens and outlives this fragment.
     */
    val viewModel: BtftpViewModel by navGraphViewModels(R.id.navgraph_ftp_settings_using_bluetooth)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelectAutoTransferBinding.inflate(inflater, container, false)
        val context = requireContext()
        // The order of this list sets the order of the rows, ON first.
        val autoTransferOptions = listOf(AutoTransfer.ON, AutoTransfer.OFF)
        val adapter = SelectAutoTransferAdapter(context, autoTransferOptions, object :
            SelectAutoTransferAdapter.SelectAutoTransferAdapterListener {
            override fun updateSelectedItem(autoTransfer: AutoTransfer) {
                viewModel.tempAutoTransfer = autoTransfer
            }
        })
        // Seeds the check mark from the pending value, so reopening the view shows the last
        // pending choice.
        adapter.selectedItem = viewModel.tempAutoTransfer
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.write_setting_select_action, menu)
        // Treats the menu's first item as the commit action; the span covers the whole title, from
        // 0 to s.length.
        val item = menu.getItem(0)
        val s = SpannableString(item.title.toString())
        s.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.cinnabar)), 0, s.length, 0)
        item.title = s
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_setting_select -> {
                // This is the only place the pending choice becomes the committed one that other
                // screens observe.
                viewModel.selectedAutoTransfer.value = viewModel.tempAutoTransfer
                findNavController().popBackStack()
                return true
            }
        }
        // Any other item id goes to the base class.
        return super.onOptionsItemSelected(item)
    }
}
