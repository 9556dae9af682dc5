/*
 * Image view whose picture follows isChecked. The styled attributes give the initial state at
 * index 0, the unchecked image at index 1 and the checked image at index 2.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import jp.co.draratro.imagingedgemobile.visualstory.R
import kotlin.properties.Delegates

/**
 * Customize ImageView which can toggle between image checked/unchecked.
 */
class ToggleImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    internal val styledAttrs: TypedArray =
        context.theme.obtainStyledAttributes(attrs, R.styleable.ToggleImageView, 0, 0)

    /**
     * The observer runs only on later assignments, so the initial value on its own sets no image.
     * A missing resource clears the drawable.
     */
    var isChecked by Delegates.observable(styledAttrs.getBoolean(0, false)) { _, _, checked ->
        // Styled attribute index of the image for the new state
        val src = if (checked) 2 else 1
        val srcResId = styledAttrs.getResourceId(src, -1)
        if (srcResId != -1) {
            setImageResource(srcResId)
        } else {
            setImageDrawable(null)
        }
    }
}
