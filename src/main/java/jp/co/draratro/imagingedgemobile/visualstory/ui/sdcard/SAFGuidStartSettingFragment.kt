/*
 * Has the user pick a storage folder with the system folder picker, then checks that the folder or
 * one of its subfolders holds at least one importable image or movie before opening the import
 * screen. The project ID comes in the fragment arguments and is passed on together with the chosen
 * folder URI as a string. A file is importable only if it has a name shorter than 100 characters
 * and a supported type, and a recording date can be read from its EXIF data (JPG) or its metadata
 * (MP4). A cancelled pick closes this screen, and a folder with nothing importable shows an error
 * dialog.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.documentfile.provider.DocumentFile
import androidx.exifinterface.media.ExifInterface
import androidx.navigation.fragment.findNavController
import java.io.File
import java.time.LocalDateTime
import jp.co.draratro.imagingedgemobile.image.getDateTimeOriginalWithSubSec
import jp.co.draratro.imagingedgemobile.visualstory.BaseFragment
import jp.co.draratro.imagingedgemobile.visualstory.HOW_TO_IMPORT_FROM_SDCARD_URL
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentSafGuidStartSettingBinding
import jp.co.draratro.imagingedgemobile.visualstory.isJPG
import jp.co.draratro.imagingedgemobile.visualstory.isMP4
import jp.co.draratro.imagingedgemobile.visualstory.isSupported
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.video.nrtmeta.parseNrtMetadata

/**
 * Key for the selected folder URI, stored as a string in the arguments of the import screen.
 */
const val KEY_SAF_PATH = "saf_path"

private const val REQUEST_CODE_OPEN_STORAGE = 1

class SAFGuidStartSettingFragment : BaseFragment(screenId = "SCRID_23_02") {

    private lateinit var binding: FragmentSafGuidStartSettingBinding
    private lateinit var projectID: FolderID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails at once if the arguments hold no FolderID under project_id, because the cast is
        // not nullable.
        projectID = requireArguments().getSerializable("project_id") as FolderID
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSafGuidStartSettingBinding.inflate(inflater, container, false)

        binding.detailText.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, HOW_TO_IMPORT_FROM_SDCARD_URL.toUri())
            startActivity(intent)
        }

        binding.nextButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            // The picked folder comes back through onActivityResult below.
            startActivityForResult(intent, REQUEST_CODE_OPEN_STORAGE)
        }

        // Back returns straight to the project gallery and keeps it on the stack, instead of only
        // closing this screen.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().popBackStack(
                R.id.nav_project_gallery,
                false
            )
        }

        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val path = data?.data

        // A cancelled picker gives no URI, so this screen is closed without a message.
        if (path == null) {
            findNavController().popBackStack()
            return
        }

        val documentFile = DocumentFile.fromTreeUri(requireActivity(), path)
        // 該当フォルダが存在しない
        if (documentFile == null) {
            AlertDialogFragment(R.string.strid_sd_error_incorrect_saf_setting, "DLGID_23_07").show(parentFragmentManager)
            return
        }

        // 該当フォルダが取り込み対象のファイル種類を含んでいるか
        val hasSupportedFile = containsSupportedFile(documentFile, requireContext())

        if (!hasSupportedFile) {
            // 該当フォルダ内に取り込み対象のファイルが存在しない
            AlertDialogFragment(R.string.strid_sd_error_incorrect_saf_setting, "DLGID_23_07").show(parentFragmentManager)
            return
        }

        // This screen is popped before navigating, so it does not stay under the import screen.
        findNavController().popBackStack()
        val bundle = bundleOf(
            "project_id" to projectID,
            KEY_SAF_PATH to path.toString(),
        )
        findNavController().navigate(R.id.show_sdcard_import, bundle)
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    /**
     * 引数で指定したフォルダもしくはサブフォルダ内に、対応しているムービーか画像ファイルが含まれているかどうかを判定する
     */
    private fun containsSupportedFile(documentFile: DocumentFile, context: Context): Boolean {
        // Depth-first search that stops at the first match, because any short-circuits; if nothing
        // matches, the whole tree is listed and every candidate file is opened.
        return if (documentFile.isFile) {
            isSupportedFile(documentFile, context)
        } else if (documentFile.isDirectory) {
            documentFile.listFiles().any { containsSupportedFile(it, context) }
        } else {
            false
        }
    }

    /**
     * 引数で与えられたドキュメントファイルが、取り込み対象のファイルかどうかを判定する
     */
    private fun isSupportedFile(documentFile: DocumentFile, context: Context): Boolean {
        if (!documentFile.isFile) {
            // ファイル以外の場合
            return false
        }
        // 名前が無い、または100文字以上なら除外
        val fileName = documentFile.name ?: return false
        // A 99-character name passes this check, and a 100-character name is rejected.
        if (fileName.length >= 100) return false

        // ファイル名からFileに変換
        val file = File(fileName)

        // 対応しているファイル形式ではない
        if (!(file.isSupported())) return false

        // 記録日時を取得できないファイルは除外
        return getRecordDate(context, documentFile.uri, file) != null
    }

    /**
     * 引数で与えられたファイル内に記録されている日時を取得する
     */
    private fun getRecordDate(context: Context, path: Uri, file: File): LocalDateTime? {
        // Returns null when the stream cannot be opened or no date is found, and throws for any
        // type other than JPG or MP4, so callers must check the type first.
        return when {
            file.isJPG() -> {
                context.contentResolver.openInputStream(path)?.use { inputStream ->
                    ExifInterface(inputStream).getDateTimeOriginalWithSubSec()
                }
            }
            file.isMP4() -> {
                context.contentResolver.openInputStream(path)?.use {
                    val meta = parseNrtMetadata(it)
                    // return@use makes the date the result of use, so the stream is closed before
                    // the value is returned.
                    return@use meta?.creationDate?.toLocalDateTime()
                }
            }
            else -> throw AssertionError("unsupported file.")
        }
    }
}
