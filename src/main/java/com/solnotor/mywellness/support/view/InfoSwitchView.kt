/*
 * Builds a compound row from a layout: an icon, a content text and a container holding either a
 * switch or a text label in its place. Styled attributes set the initial icon, check state, text,
 * colour and visibility, and setters change them afterwards. Each change to the switch is passed
 * to one optional listener, which receives this view and the new state. The visibility attributes
 * and methods only hide parts of the row and never show them again.
 */
package com.solnotor.mywellness.support.view

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.utils.views.setSwitchTint

class InfoSwitchView : FrameLayout {

    private lateinit var iconView: ImageView
    private lateinit var switchView: Switch

    private lateinit var contentView: TextView
    private lateinit var switchContainer: View
    private lateinit var switchTextView: TextView

    /**
     * Reads the listener field each time it fires, so a listener set after construction still
     * receives changes.
     */
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        listener?.onSwitchChanged(this, isChecked)
    }

    private var listener: OnInfoSwitchListener? = null

    interface OnInfoSwitchListener {
        fun onSwitchChanged(view: InfoSwitchView, isChecked: Boolean)
    }

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) {
        val infoView = LayoutInflater.from(context).inflate(R.layout.view_switch_info, this, true)
        iconView = infoView.findViewById<ImageView>(R.id.isv_icon)
        switchView = infoView.findViewById<Switch>(R.id.isv_switch)
        contentView = infoView.findViewById<TextView>(R.id.isv_content)
        switchContainer = infoView.findViewById(R.id.isv_switch_content)
        switchTextView = infoView.findViewById(R.id.isv_switch_text)
        // Attached before the initial check state is applied; because no listener is set yet
        // during construction, that first change reaches no one.
        switchView.setOnCheckedChangeListener(checkedChangeListener)

        // Attribute indices within R.styleable.InfoSwitchView
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoSwitchView, defStyleAttr, 0)

        val iconResId = typedArray.getResourceId(R.styleable.InfoSwitchView_isv_c_icon, 0)
        iconView.setImageResource(iconResId)

        val isChecked = typedArray.getBoolean(R.styleable.InfoSwitchView_isv_f_checked, false)
        switchView.setChecked(isChecked)
        switchView.setSwitchTint(
            ContextCompat.getColor(context, R.color.main_colour),
            ContextCompat.getColor(context, R.color.color_facility_primary)
        )

        val content = typedArray.getString(R.styleable.InfoSwitchView_isv_a_content)
        // A missing or empty attribute leaves whatever text the layout already holds.
        if (!content.isNullOrEmpty()) contentView.text = content

        // The colour is applied only when the attribute is present; the current colour is just the
        // required default.
        if (typedArray.hasValue(R.styleable.InfoSwitchView_isv_b_contentColor)) contentView.setTextColor(typedArray.getColor(R.styleable.InfoSwitchView_isv_b_contentColor, contentView.currentTextColor))

        val iconVisible = typedArray.getBoolean(R.styleable.InfoSwitchView_isv_d_iconVisible, true)
        if (!iconVisible) hideIcon()

        val switchVisible = typedArray.getBoolean(R.styleable.InfoSwitchView_isv_h_switchVisible, true)
        if (!switchVisible) hideSwitch()

        val switchContainerVisible = typedArray.getBoolean(R.styleable.InfoSwitchView_isv_e_switchContainerVisible, true)
        if (!switchContainerVisible) hideSwitchContainer()

        // Runs even when the attribute is absent; a null value only hides the label.
        setSwitchContent(typedArray.getString(R.styleable.InfoSwitchView_isv_g_switchText))

        typedArray.recycle()
    }

    fun setOnInfoSwitchListener(listener: OnInfoSwitchListener) {
        this.listener = listener
    }

    fun setContent(content: String?) {
        // Null or empty input clears the text, unlike the attribute path, which leaves the text
        // unchanged.
        if (content.isNullOrEmpty()) contentView.text = ""
        else contentView.text = content
    }

    fun setContent(content: Spannable?) {
        if (content.isNullOrEmpty()) contentView.text = ""
        else contentView.text = content
    }

    /**
     * A non-empty label replaces the switch by hiding it. Empty input only hides the label and
     * does not show the switch again.
     */
    fun setSwitchContent(content: String?) {
        if (content.isNullOrEmpty()) {
            switchTextView.visibility = View.GONE
        } else {
            switchTextView.visibility = View.VISIBLE
            switchTextView.text = content
            switchView.visibility = View.GONE
        }
    }

    fun hideIcon() {
        iconView.visibility = View.GONE
    }

    fun hideSwitch() {
        switchView.visibility = View.GONE
    }

    fun hideSwitchContainer() {
        switchContainer.visibility = View.GONE
    }

    fun setContent(@StringRes contentStringId: Int) {
        contentView.setText(contentStringId)
    }

    fun setIcon(@DrawableRes iconResId: Int) {
        iconView.setImageResource(iconResId)
    }

    /**
     * Once a listener is set, a call that changes the state is reported to it, the same as a user
     * toggle.
     */
    fun setSwitchChecked(isChecked: Boolean) {
        switchView.setChecked(isChecked)
    }
}
