/*
 * A RelativeLayout-based input field that inflates a layout holding a TextInputView, a right-hand
 * TextView and an optional left ImageView, then styles them from XML attributes. Construction runs
 * in a fixed order: bind the views, read the attributes into fields, apply those fields in
 * updateView, then attach the focus, text and key listeners in handleTextChange. The root
 * container's background is state shared by focus changes, clicks, typing and setStateError, each
 * of which swaps the border drawable. Text shrinks when typed content outgrows the field's width,
 * and the text-selection action mode is turned off.
 */
package com.alnolix.ingp.uikit.impl.view.custom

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

import com.alnolix.ingp.uikit.R

class EditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs),
    ActionMode.Callback {

    // Moves the cursor to the end of the text on every key press
    private val onKeyListener = OnKeyListener { v, keyCode, event ->
        v?.performClick()
        // Only key-down events move the cursor, so the up event of the same press does not repeat
        // the work.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            editText.text?.let { text ->
                editText.setSelection(text.length)
            }
        }
        // Returning false leaves the key unconsumed, so the text field still inserts or deletes
        // the character.
        return@OnKeyListener false
    }

    /**
     * Holds the text length at which the text last overflowed the field. While it is -1 the
     * shorter-than branch below can never match, because a length is never negative.
     */
    private var suitableEditTextLength: Int = -1
    private val onTextChangeListener: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {

        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // While the field is active, typing restores the blue border, which replaces a red
            // error border.
            if (editText.isCursorVisible)
                rootView.background =
                    ContextCompat.getDrawable(context, R.drawable.default_shape_bg_blue_stroke)
            // handle resize text
            text?.let { s ->
                if (editText.width > 0) {
                    editText.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        when {
                            // Text shorter than the last overflow length gets the configured size
                            // back. For example, an overflow at 30 characters stores 30, and
                            // deleting down to 29 returns to textSize.
                            s.length < suitableEditTextLength -> textSize


                            // The width is measured with the paint's current size, which may
                            // already be shrunk.
                            editText.paint.measureText(s.toString()) >= editText.measuredWidth -> {
                                suitableEditTextLength = s.length
                                // Shrinks the size so the text fits the measured width, with 10%
                                // slack. For example, 330 px wide and 30 characters gives 330 / 33
                                // = 10 px, converted to sp.
                                editText.measuredWidth / (s.length * 1.1f) / resources.displayMetrics.scaledDensity
                            }

                            else -> textSize
                        }
                    )
                }
            }
        }

    }
    private var bgRootView: Drawable? = null
    private var textColor: Int? = null
    private var drawableStart: Drawable? = null
    /**
     * The default applies only without attributes. initAttrs falls back to CENTER_VERTICAL when
     * the attribute is absent.
     */
    private var textGravity: Int = Gravity.LEFT
    private var alignmentText: Int = 0
    private var inputType: Int = 0
    private var textStyle: Int = 0
    /**
     * Kept in sp, because initAttrs converts the pixel dimension back to sp.
     */
    private var textSize: Float = 16f
    private var imeOptions: Int = 0
    private var isShowDrawableLeft: Boolean = false
    private var isShowCurrency: Boolean = false
    private var isFocus:Boolean = true
    private var isShowKeyBoardView: Boolean = false


    /**
     * view container
     */
    private lateinit var rootView: RelativeLayout
    private lateinit var tvTextRight: TextView
    private lateinit var editText: TextInputView

    /**
     * Nullable because, unlike the other views, its lookup is not asserted non-null.
     */
    private var imgDrawableLeft: ImageView? = null

    private var isError = false


    /**
     * Replaces every filter on the inner field, including any set earlier by setFilter.
     */
    fun setFilters(value: Array<InputFilter>) {
        editText.filters = value
    }

    fun getFilters(): Array<InputFilter> = editText.filters

    fun setHint(value: CharSequence?) {
        editText.hint = value
    }

    fun getHint(): CharSequence? = editText.hint

    /**
     * initView must run first, since updateView and handleTextChange touch the lateinit views.
     * Without attrs, updateView applies the field defaults above.
     */
    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ui_kit_common_impl_custom_edit_text, this, true)
        initView(view)
        attrs?.let {
            initAttrs(it)
        }
        updateView()
        handleTextChange()

    }


    private fun initView(view: View) {
        // The !! asserts that the inflated layout contains this id, and it throws at construction
        // if it does not.
        editText = view.findViewById(R.id.editText)!!
        tvTextRight = view.findViewById(R.id.tvTextRight)!!
        rootView = view.findViewById(R.id.rootView)!!
        imgDrawableLeft = view.findViewById(R.id.imgDrawableLeft)
        // Together with the callback on the next line, this keeps the copy and paste selection
        // menu from appearing.
        editText.isLongClickable = false
        editText.customSelectionActionModeCallback = this
    }


    /**
     * init attribute
     * @param attrs [AttributeSet]
     */
    private fun initAttrs(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.EditTextView
        )
        textColor = typedArray.getColor(
            R.styleable.EditTextView_text_color,
            ContextCompat.getColor(context, R.color.black)
        )
        bgRootView = typedArray.getDrawable(R.styleable.EditTextView_background)
        drawableStart = typedArray.getDrawable(R.styleable.EditTextView_drawable_left)
        textGravity = typedArray.getInt(R.styleable.EditTextView_textGravity, Gravity.CENTER_VERTICAL)
        alignmentText = typedArray.getInt(R.styleable.EditTextView_textAlignment, 0)
        inputType = typedArray.getInt(R.styleable.EditTextView_inputType, 0)
        textStyle = typedArray.getInt(R.styleable.EditTextView_textStyle, 0)
        // getDimension returns pixels, so dividing by scaledDensity yields sp. For example, 32 px
        // at scaledDensity 2 becomes 16 sp, and the default works out to exactly 16.
        textSize = typedArray.getDimension(
            R.styleable.EditTextView_textSize,
            16f * resources.displayMetrics.scaledDensity
        ) / resources.displayMetrics.scaledDensity
        imeOptions = typedArray.getInt(R.styleable.EditTextView_imeOptions, 0)
        isShowDrawableLeft = typedArray.getBoolean(R.styleable.EditTextView_isShowDrawableLeft, false)
        isShowCurrency = typedArray.getBoolean(R.styleable.EditTextView_isShowCurrency, false)
        isFocus = typedArray.getBoolean(R.styleable.EditTextView_isFocus, true)
        isShowKeyBoardView = typedArray.getBoolean(R.styleable.EditTextView_isShowKeyBoardView, false)
        // Every value is read before the typed array is recycled.
        typedArray.recycle()
    }


    fun setText(value: String?) {
        editText.setText(value)
    }

    /**
     * This overload is TextView's setText for a string resource id, not for a number.
     */
    fun setText(value: Int) {
        editText.setText(value)
    }

    fun setSelection(value: Int) {
        editText.setSelection(value)
    }

    fun length() = editText.length()

    fun getText() = editText.text.toString()

    @Suppress("UNCHECKED_CAST")
    fun setFilter(args: Array<InputFilter.LengthFilter>) {
        // Replaces all existing filters with the given length filters.
        editText.filters = args as Array<InputFilter>
    }

    fun setTextRight(data: String) {
        tvTextRight.text = data
    }


    fun setTextRight(resourceID: Int) {
        tvTextRight.setText(resourceID)
    }

    /**
     * set state error for edit text
     * if isError: shape bg red border
     * else :shape bg blue border
     * @param isError state [isError]
     */
    fun setStateError(isError: Boolean) {
        this.isError = isError
        // Focus changes, clicks and typing also replace this background, so the border set here
        // lasts only until the next of those events.
        rootView.background = if (isError)
            ContextCompat.getDrawable(this.context, R.drawable.default_shape_bg_red_stroke)
        else
            ContextCompat.getDrawable(this.context, R.drawable.default_shape_bg_blue_stroke)
    }


    /**
     * textChange on edit text editWatcher
     * handle case edit text
     */
    private fun handleTextChange() {
        // Focus is requested before the focus listener is attached, so this first change does not
        // swap the border.
        setCursorState(isFocus)
        editText.onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    editText.isCursorVisible = true
                    rootView.background =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.default_shape_bg_blue_stroke
                        )
                } else {
                    editText.isCursorVisible = false
                    rootView.background =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.default_shape_bg_white_stroke
                        )
                }

            }
        }
        editText.addTextChangedListener(onTextChangeListener)
        // Installs the cursor-to-end behaviour. The setOnKeyListener override below replaces it on
        // the same field.
        editText.setOnKeyListener(onKeyListener)
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    fun removeTextChangedListener(textWatcher: TextWatcher?) {
        // A null watcher is ignored rather than passed on.
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher)
        }
    }

    fun doAfterTextChangedVisibility(view: View?, visibility: Int) {
        // Each call adds a new watcher that is never removed, so repeated calls stack watchers on
        // the same field.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A null view still leaves the watcher attached, but it does nothing.
                if (view != null)
                    view.visibility = visibility
            }

        }
        editText.addTextChangedListener(textWatcher)
    }

    override fun setOnKeyListener(onKeyListener: OnKeyListener?) {
        // A null listener keeps the current one, so this cannot clear it.
        if (onKeyListener != null)
            editText.setOnKeyListener(onKeyListener)
    }


    private fun updateView() {
        textColor?.let { editText.setTextColor(it) }
        textColor?.let { tvTextRight.setTextColor(it) }
        // Without attrs, bgRootView is null, and the background is cleared until focus or typing
        // sets one.
        rootView.background = bgRootView
        imgDrawableLeft?.visibility = if (isShowDrawableLeft) View.VISIBLE else View.GONE
        imgDrawableLeft?.setImageDrawable(drawableStart)
        editText.gravity = textGravity
        editText.inputType = inputType
        editText.textAlignment = alignmentText
        // textStyle is used as a Typeface style flag on the existing typeface.
        editText.setTypeface(editText.typeface, textStyle)

        editText.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            textSize
        )
        // The maximum is set to the configured size and the minimum to 1 sp.
        editText.setMaxTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            textSize
        )
        editText.setMinTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            1f
        )
        editText.imeOptions = imeOptions


        // A click sets the blue border, notifies the registered listener, then focuses the field
        // and may show the keyboard.
        editText.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                rootView.background = ContextCompat.getDrawable(context, R.drawable.default_shape_bg_blue_stroke)
                editTextViewClickListener?.onEditTextViewClicked(this@EditTextView)
                setCursorState(true)
            }
        })

        tvTextRight.visibility = if (isShowCurrency) View.VISIBLE else View.GONE



    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

    /**
     * Returning false cancels creation of the selection action mode, so no menu is shown.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode?) {
    }

    /**
     * Passing false only hides the cursor, without clearing focus or hiding the keyboard.
     */
    fun setCursorState(state: Boolean) {
        if (state) {
            editText.requestFocus()
            // The keyboard is shown only when isShowKeyBoardView is false.
            if (!isShowKeyBoardView) context.showKeyboard()
        }
        editText.isCursorVisible = state
    }

    /**
     * Uses the same white border that a focus loss applies.
     */
    fun setDefaultBorder() {
        rootView.background =
            ContextCompat.getDrawable(context, R.drawable.default_shape_bg_white_stroke)
    }


    /**
     * edit text view click listener
     */
    interface EditTextViewClickListener {
        fun onEditTextViewClicked(view: View)
    }

    /**
     * [editTextViewClickListener]
     */
    private var editTextViewClickListener: EditTextViewClickListener? = null

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setEditTextViewClickListener(editTextViewClickListener: EditTextViewClickListener) {
        this.editTextViewClickListener = editTextViewClickListener
    }
}
