package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * Switch that can change its state without notifying the OnCheckedChangeListener.
 * Changes made through changeValueFromNotUser are not passed to the listener;
 * all other changes are.
 */
class ToggleSwitchView(context: Context, attributeSet: AttributeSet) : SwitchMaterial(context, attributeSet), OnCheckedChangeListener {

    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    private var fromUser = true

    fun changeValueFromNotUser(isOn: Boolean) {
        // The flag is set only on a real change: an unchanged value fires no callback and would
        // otherwise swallow the next user change.
        if (isOn != isChecked) {
            fromUser = false
        }
        isChecked = isOn
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
        // The switch always listens to itself and forwards, even when null is passed.
        super.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!fromUser) {
            // Reset so that exactly one callback is suppressed.
            fromUser = true
            return
        }
        onCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
    }
}
