/*
 * Wraps a TextInputView in an inflated layout with a bordered root, an optional left image and an
 * optional right-hand label, and configures them from XML attributes once at construction. The
 * constructor runs in a set order: it looks up the views, reads attributes into fields, pushes the
 * fields onto the child views, and only then installs the focus, key and text listeners. Focus
 * changes, clicks, typing and setStateError each swap the root's border between white, blue and
 * red strokes, and the last call wins. While typing, the text size shrinks when the text no longer
 * fits the field's width and returns to full size once the text is shortened again.
 */
package com.alnolix.seaf.uikit.view.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ActionMode
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.view.fragments.base.showKeyboard

class EditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), ActionMode.Callback {

    private var textColor: Int? = null
    private var drawableStart: Drawable? = null
    private var bgRootView: Drawable? = null
    private lateinit var editText: TextInputView
    /**
     * Used as is when no attributes are passed; when attributes exist but textGravity is absent,
     * initAttrs replaces it with Gravity.CENTER_VERTICAL.
     */
    private var textGravity = 3
    private var alignmentText = 0
    private var inputType = 0
    private var textStyle = 0
    /**
     * Kept in sp: initAttrs converts the pixel dimension back through scaledDensity, and every
     * setTextSize call here uses COMPLEX_UNIT_SP. This is the full size the text watcher restores.
     */
    private var textSize = 16f
    private var isError = false
    private var isFocus = true
    /**
     * Text length at which the text last overflowed; -1 means none yet, so the length check in
     * onTextChanged cannot pass until an overflow is recorded.
     */
    private var suitableEditTextLength = -1
    private var isShowCurrency = false
    private var isShowDrawableLeft = false
    /**
     * When true, setCursorState focuses the field without calling showKeyboard.
     */
    private var isShowKeyBoardView = false
    private var imeOptions = 0
    private lateinit var rootView: RelativeLayout
    private lateinit var tvTextRight: TextView
    private var imgDrawableLeft: ImageView? = null
    private var editTextViewClickListener: EditTextViewClickListener? = null

    /** On Key Event */
    private val onKeyListener = OnKeyListener { view, _, keyEvent ->
        view?.performClick()
        // performClick above runs the edit text's click handler for every key event, down and up;
        // only ACTION_DOWN moves the cursor to the end.
        val isActionDown = keyEvent?.action == KeyEvent.ACTION_DOWN
        if (isActionDown) {
            editText.text?.let { editText.setSelection(it.length) }
        }
        // Returning false leaves the key event unconsumed, so the edit text still handles the key
        // itself.
        false
    }

    /** Text change listener that shrinks the text size when the text no longer fits */
    private val onTextChangeListener = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {}

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // While the cursor shows, typing switches the border to blue, covering a red border
            // set by setStateError; the isError field is left unchanged.
            if (editText.isCursorVisible) rootView.background = ContextCompat.getDrawable(
                context, R.drawable.default_shape_bg_blue_stroke
            )
            // Before layout the width is zero and nothing can be measured, so the current size
            // stays.
            if (p0 == null || editText.width <= 0) {
                return
            }

            // Shorter than the recorded overflow length restores full size without measuring. For
            // example, after an overflow at 20 characters, deleting down to 19 goes back to
            // textSize.
            val minLength = p0.length < suitableEditTextLength
            val newTextSize = if (minLength) {
                textSize
            } else {
                // Measured with the paint's current size, which may already be reduced by an
                // earlier overflow.
                val textWidth = editText.paint.measureText(p0.toString())
                when {
                    textWidth < editText.measuredWidth -> {
                        textSize
                    }

                    else -> {
                        suitableEditTextLength = p0.length
                        // The size is spread evenly over the characters. For example, a
                        // measuredWidth of 440 with 20 characters gives 440 / (1.1 * 20) = 20 px, converted to sp.
                        // This length also becomes the new threshold for restoring the full size.
                        editText.measuredWidth / (MEASURE_WEIGHT * p0.length) /
                            resources.displayMetrics.scaledDensity
                    }
                }
            }
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize)
        }
    }

    companion object {
        private const val DEFAULT_GRAVITY = 3
        private const val DEFAULT_TEXT_SIZE = 16f
        private const val MEASURE_WEIGHT = 1.1f
    }

    /**
     * initView must run first because the later steps use its lateinit views; handleTextChange
     * comes last so isFocus is applied to fully configured views.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.seaf_custom_edit_text, this, true)
        initView(view)
        attrs?.let { initAttrs(it) }
        updateView()
        handleTextChange()
    }

    /**
     * Set Filter
     *
     * @param args
     */
    @Suppress("UNCHECKED_CAST")
    fun setFilter(args: Array<InputFilter.LengthFilter>) {
        // JVM arrays are covariant, so the cast succeeds and these length filters replace the edit
        // text's current filters.
        editText.filters = args as Array<InputFilter>
    }

    var filters: Array<InputFilter>
        get() = editText.filters
        set(value) {
            editText.filters = value
        }

    fun setHint(hint: CharSequence?) {
        editText.hint = hint
    }

    fun getHint(): CharSequence? = editText.hint

    /**
     * Set Text
     *
     * @param data
     */
    fun setText(data: String?) {
        editText.setText(data)
    }

    fun setText(resourceID: Int) {
        editText.setText(resourceID)
    }

    fun setSelection(length: Int) {
        editText.setSelection(length)
    }

    fun length(): Int = editText.length()

    fun getText(): String = editText.text.toString()

    fun setTextRight(data: String) {
        tvTextRight.text = data
    }

    fun setTextRight(resourceID: Int) {
        tvTextRight.setText(resourceID)
    }

    /**
     * set ERROR STATE
     *
     * @param isError
     */
    fun setStateError(isError: Boolean) {
        this.isError = isError
        // Changes only the border and the flag; a later focus change, a click, or typing with the
        // cursor shown replaces the red border again.
        rootView.background = if (isError) ContextCompat.getDrawable(
            context,
            R.drawable.default_shape_bg_red_stroke
        ) else ContextCompat.getDrawable(
            context,
            R.drawable.default_shape_bg_blue_stroke
        )
    }

    /**
     * Set Add TextChange Listener
     *
     * @param watcher
     */
    fun addTextChangedListener(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    fun removeTextChangedListener(textWatcher: TextWatcher?) {
        textWatcher?.let { editText.removeTextChangedListener(it) }
    }

    /**
     * @param view       visibility
     * @param visibility view.Visibility
     */
    fun doAfterTextChangedVisibility(view: View?, visibility: Int) {
        // Each call adds another watcher that sets the given visibility after every later change;
        // the watcher isn't returned, so removeTextChangedListener cannot reach it.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                view?.visibility = visibility
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }
        })
    }

    override fun setOnKeyListener(onKeyListener: OnKeyListener?) {
        // Replaces the internal key listener installed by handleTextChange, so key events no
        // longer click or move the cursor to the end; a null argument is ignored and the old
        // listener stays.
        onKeyListener?.let { this.editText.setOnKeyListener(it) }
    }

    fun setCursorState(state: Boolean) {
        // Only true requests focus and may show the keyboard; false hides the cursor but leaves
        // focus where it is.
        if (state) {
            editText.requestFocus()
            if (!isShowKeyBoardView) showKeyboard(context)
        }
        editText.isCursorVisible = state
    }

    /**
     * set default border
     */
    fun setDefaultBorder() {
        rootView.background = ContextCompat.getDrawable(
            context, R.drawable.default_shape_bg_white_stroke
        )
    }

    fun setEditTextViewClickListener(editTextViewClickListener: EditTextViewClickListener) {
        this.editTextViewClickListener = editTextViewClickListener
    }

    /**
     * Init Views
     *
     * @param view
     */
    private fun initView(view: View) {
        editText = view.findViewById(com.alnolix.seaf.uikit.R.id.editText)
        tvTextRight = view.findViewById(com.alnolix.seaf.uikit.R.id.tvTextRight)
        this.rootView = view.findViewById(com.alnolix.seaf.uikit.R.id.rootView)
        imgDrawableLeft = view.findViewById(com.alnolix.seaf.uikit.R.id.imgDrawableLeft)
        // With long click off and onCreateActionMode returning false, no text-selection menu
        // appears.
        editText.isLongClickable = false
        editText.customSelectionActionModeCallback = this
    }

    /**
     * Init Attributes
     *
     * @param attrs
     */
    private fun initAttrs(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            com.alnolix.seaf.uikit.R.styleable.EditTextView
        )
        this.textColor = typedArray.getColor(
            com.alnolix.seaf.uikit.R.styleable.EditTextView_text_color,
            ContextCompat.getColor(context, com.alnolix.seaf.uikit.R.color.black)
        )
        this.bgRootView =
            typedArray.getDrawable(com.alnolix.seaf.uikit.R.styleable.EditTextView_background)
        this.drawableStart =
            typedArray.getDrawable(com.alnolix.seaf.uikit.R.styleable.EditTextView_drawable_left)
        this.textGravity = typedArray.getInt(
            com.alnolix.seaf.uikit.R.styleable.EditTextView_textGravity,
            Gravity.CENTER_VERTICAL
        )
        this.alignmentText =
            typedArray.getInt(com.alnolix.seaf.uikit.R.styleable.EditTextView_textAlignment, 0)
        this.inputType =
            typedArray.getInt(com.alnolix.seaf.uikit.R.styleable.EditTextView_inputType, 0)
        this.textStyle =
            typedArray.getInt(com.alnolix.seaf.uikit.R.styleable.EditTextView_textStyle, 0)
        // getDimension works in pixels, so the default is 16 sp expressed in pixels and the result
        // is divided back to sp. For example, with scaledDensity 2, a missing attribute gives 32
        // px / 2 = 16 sp.
        this.textSize =
            typedArray.getDimension(
                com.alnolix.seaf.uikit.R.styleable.EditTextView_textSize,
                DEFAULT_TEXT_SIZE * resources.displayMetrics.scaledDensity
            ) / resources.displayMetrics.scaledDensity
        this.imeOptions =
            typedArray.getInt(com.alnolix.seaf.uikit.R.styleable.EditTextView_imeOptions, 0)
        this.isShowDrawableLeft =
            typedArray.getBoolean(
                com.alnolix.seaf.uikit.R.styleable.EditTextView_isShowDrawableLeft,
                false
            )
        this.isShowCurrency =
            typedArray.getBoolean(
                com.alnolix.seaf.uikit.R.styleable.EditTextView_isShowCurrency,
                false
            )
        this.isFocus =
            typedArray.getBoolean(
                com.alnolix.seaf.uikit.R.styleable.EditTextView_isFocus,
                true
            )
        this.isShowKeyBoardView =
            typedArray.getBoolean(
                com.alnolix.seaf.uikit.R.styleable.EditTextView_isShowKeyBoardView,
                false
            )
        typedArray.recycle()
    }

    /**
     * Update view
     */
    private fun updateView() {
        textColor?.let { editText.setTextColor(it) }
        textColor?.let { tvTextRight.setTextColor(it) }
        // Without attributes bgRootView is null, so the root has no background until a focus,
        // click or state change sets one.
        rootView.background = bgRootView
        imgDrawableLeft?.visibility = if (isShowDrawableLeft) VISIBLE else GONE
        imgDrawableLeft?.setImageDrawable(drawableStart)
        editText.gravity = textGravity
        editText.inputType = inputType
        editText.textAlignment = alignmentText
        editText.setTypeface(editText.typeface, textStyle)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        editText.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        editText.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 1f)
        editText.imeOptions = imeOptions

        // Clicks, including those fired by the key listener, set the blue border, pass this
        // wrapper view (not the inner edit text) to the registered listener, then focus the field.
        editText.setOnClickListener {
            rootView.background = ContextCompat.getDrawable(
                context,
                R.drawable.default_shape_bg_blue_stroke
            )
            editTextViewClickListener?.onEditTextViewClicked(this)
            setCursorState(true)
        }
        tvTextRight.visibility = if (isShowCurrency) VISIBLE else GONE
    }

    /**
     * Handle Text change
     */
    private fun handleTextChange() {
        // Runs before the focus listener below exists, so any focus gained here skips that border
        // logic.
        setCursorState(isFocus)
        // Gaining focus shows the cursor with a blue border; losing it hides the cursor and sets
        // white, which also replaces a red error border.
        editText.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            editText.isCursorVisible = hasFocus
            rootView.background = if (hasFocus) ContextCompat.getDrawable(
                context,
                R.drawable.default_shape_bg_blue_stroke
            ) else ContextCompat.getDrawable(
                context,
                R.drawable.default_shape_bg_white_stroke
            )
        }
        // Added before any caller's watchers, so those run after the size has been adjusted for
        // the same change.
        editText.addTextChangedListener(onTextChangeListener)
        editText.setOnKeyListener(onKeyListener)
    }

    interface EditTextViewClickListener {
        fun onEditTextViewClicked(view: View)
    }
    override fun onActionItemClicked(p0: ActionMode?, p1: MenuItem?) = false
    override fun onCreateActionMode(p0: ActionMode?, p1: Menu?) = false
    override fun onPrepareActionMode(p0: ActionMode?, p1: Menu?) = false
    override fun onDestroyActionMode(p0: ActionMode?) {
        // Do nothing
    }
}
