package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.widget.AppCompatTextView
import java.time.LocalDate
import jp.co.draratro.imagingedgemobile.visualstory.toLocalizedString

class DatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : AppCompatTextView(context, attrs), DatePickerDialog.OnDateSetListener {
    /**
     * @param listener Listen to callback when user picks a date.
     */
    var listener: OnDateSetListener? = null

    var date: LocalDate
        get() = dateValue
        /**
         * Set date. Also update title text
         * @param value A date to be set
         */
        set(value) {
            dateValue = value

            text = value.toLocalizedString(context)
        }

    /**
     * Declared before the init block, so it already holds a value when init sets date.
     */
    private var dateValue: LocalDate = LocalDate.now()

    init {
        date = LocalDate.now()
        // Uses super because this class's own setOnClickListener discards listeners. Callers
        // cannot replace the picker handler.
        super.setOnClickListener {
            val now = LocalDate.now()
            // The dialog always opens on today's date. Its month is zero-based, so monthValue 3
            // (March) is passed as 2.
            DatePickerDialog(
                context,
                this@DatePickerView,
                now.year, now.monthValue - 1, now.dayOfMonth
            ).show()
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // ignore
    }

    /**
     * A callback when user select date in a DatePicker dialog.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based. For example, month 0 becomes LocalDate month 1
        // (January).
        val newDate = LocalDate.of(year, month + 1, dayOfMonth)
        date = newDate
        // Listeners are notified after the text has been updated.
        listener?.onDateSet(this, dateValue)
    }

    /**
     * Date selection listener
     */
    interface OnDateSetListener {
        /**
         * Call when user set a date
         * @param view DatePickerView
         * @param date LocalDate
         */
        fun onDateSet(view: View, date: LocalDate)
    }
}
