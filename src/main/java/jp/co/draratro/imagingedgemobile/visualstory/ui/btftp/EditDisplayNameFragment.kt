/*
 * Lets the user edit a display name held in the shared BtftpViewModel and commit it from an
 * options-menu action. While the user types, the text is copied into viewModel.tempDisplayName
 * only if it matches the pattern. Non-matching text is replaced with the last stored draft. The
 * menu action is enabled and tinted only while the field is non-empty. Selecting it writes the
 * field into viewModel.displayName and pops back. The reset button reloads the committed
 * displayName into the field.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentEditDisplayNameBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportBaseFragment
import java.util.regex.Pattern

class EditDisplayNameFragment : FtpImportBaseFragment(screenId = "SCRID_01_18") {

    lateinit var binding: FragmentEditDisplayNameBinding

    /**
     * Scoped to the navigation graph, so tempDisplayName and displayName are shared with the other
     * fragments in that graph and outlive this fragment's view.
     */
    val viewModel: BtftpViewModel by navGraphViewModels(R.id.navgraph_ftp_settings_using_bluetooth)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentEditDisplayNameBinding.inflate(inflater, container, false)

        // Starts from the in-progress draft rather than the committed name, so a draft survives
        // view recreation.
        binding.displayName.setText(viewModel.tempDisplayName)

        // Printable ASCII 20-7E only (English letters, digits and symbols)
        val pattern = Pattern.compile("^[\\x20-\\x7E]+$")

        binding.displayName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            // Empty text skips the pattern check, so clearing the field is accepted and stores ""
            // as the draft. For example, with the draft "Cam", typing a character outside the
            // range gives text that fails the match, so the field reverts to "Cam" with the cursor
            // at the end. That setText re-enters this listener with the stored draft.
            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                if (!pattern.matcher(str).matches() && str.isNotEmpty()) {
                    binding.displayName.setText(viewModel.tempDisplayName)
                    binding.displayName.setSelection(viewModel.tempDisplayName.length)
                } else {
                    viewModel.tempDisplayName = str
                }
                // Refresh Option Menu
                requireActivity().invalidateOptionsMenu()
            }
        })

        // Does nothing while displayName is null; otherwise the setText goes through the watcher
        // above, which stores it as the draft if it passes the pattern.
        binding.resetButton.setOnClickListener {
            viewModel.displayName.value?.let {
                binding.displayName.setText(it)
                binding.displayName.setSelection(it.length)
            }
        }

        return binding.root
    }

    /**
     * Hide the software keyboard when the fragment is destroyed
     */
    override fun onDestroy() {
        val inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.write_setting_select_action, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_setting_select -> {
                // Commits the field's current text, not tempDisplayName, then leaves the screen.
                viewModel.displayName.value = binding.displayName.text.toString()
                findNavController().popBackStack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refresh Option item enabled
        val item = menu.findItem(R.id.action_setting_select)
        item?.isEnabled = binding.displayName.text.toString().isNotEmpty()
        // Refresh item color
        val color =
            if (binding.displayName.text.toString().isNotEmpty()) R.color.cinnabar else R.color.button_gray
        // The title is rebuilt as a span over its full length each time the menu is prepared, so
        // the colour matches the enabled state chosen above.
        val string = SpannableString((item!!.title).toString()).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), color)),
                0,
                this.length,
                0
            )
        }
        item.title = string

        super.onPrepareOptionsMenu(menu)
    }
}
