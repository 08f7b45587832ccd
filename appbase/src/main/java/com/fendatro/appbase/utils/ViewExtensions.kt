package com.fendatro.appbase.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.fendatro.commons.appbase.R

infix fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

@JvmName("onClickOf")
fun onClick(view: View, action: (View) -> Unit) = view.onClick(action)

fun View.onLongClick(action: (View) -> Boolean) {
    setOnLongClickListener { action(it) }
}

fun dpToPx(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

@JvmName("numberDpToPx")
fun Number.dpToPx(): Float = dpToPx(this)

/**
 * The padding a view had before any window insets were applied to it.
 */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

/**
 * Calls [block] with the view, the insets and the padding the view had when this was called, and
 * passes on whatever insets the block returns.
 */
fun View.doOnApplyWindowInsets(block: (View, WindowInsetsCompat, InitialPadding) -> WindowInsetsCompat) {
    val initialPadding = InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        block(view, insets, initialPadding)
    }
    requestApplyInsetsWhenAttached()
}

private fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(v)
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

/**
 * Pads the bottom of this view by the soft keyboard's height while it is shown.
 */
fun View.dodgeSoftKeyboard() {
    doOnApplyWindowInsets { view, insets, initialPadding ->
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        view.updatePadding(bottom = initialPadding.bottom + imeBottom)
        insets
    }
}

fun View.extendBottomPaddingByWindowInsets() {
    extendBottomPaddingByWindowInsetsIf { true }
}

/**
 * Adds the bottom system bar inset to the bottom padding while [condition] holds when the insets
 * arrive; otherwise the original padding stays.
 */
fun View.extendBottomPaddingByWindowInsetsIf(condition: () -> Boolean) {
    doOnApplyWindowInsets { view, insets, initialPadding ->
        val bottomInset = if (condition()) insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom else 0
        view.updatePadding(bottom = initialPadding.bottom + bottomInset)
        insets
    }
}

fun android.widget.TextView.setTextOrHide(text: CharSequence?) {
    this.text = text
    isVisible = !text.isNullOrEmpty()
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Fragment.hideKeyboard() {
    (activity?.currentFocus ?: view)?.hideKeyboard()
}

/**
 * Adds a tab with the given title; [tag] is kept as the tab's tag so the tab can be found by it.
 */
fun TabLayout.addTab(@StringRes titleResId: Int, tag: Any?): TabLayout.Tab {
    val tab = newTab().setText(titleResId).setTag(tag)
    addTab(tab)
    return tab
}

fun Context.attrToResId(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.resourceId
}

/**
 * Fades the background to [color] and back, [repeatCount] more times after the first, starting
 * after [startDelay]. The background before the blink is restored afterwards.
 */
fun View.blinkBackground(color: Int, duration: Long = 600L, repeatCount: Int = 1, startDelay: Long = 0L) {
    val originalBackground = background
    val baseColor = (originalBackground as? ColorDrawable)?.color ?: (color and 0x00FFFFFF)
    val animator = android.animation.ValueAnimator.ofArgb(baseColor, color, baseColor)
    animator.duration = duration
    animator.repeatCount = repeatCount
    animator.startDelay = startDelay
    animator.addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
    animator.addListener(object : SimpleAnimatorListener {
        override fun onAnimationEnd(animation: android.animation.Animator) {
            background = originalBackground
        }
    })
    animator.start()
}

/**
 * The first RecyclerView in this fragment's view hierarchy, breadth first.
 */
fun Fragment.findRecyclerView(): RecyclerView? {
    val root = view ?: return null
    val queue = ArrayDeque<View>()
    queue.add(root)
    while (queue.isNotEmpty()) {
        val current = queue.removeFirst()
        if (current is RecyclerView) return current
        if (current is android.view.ViewGroup) {
            for (i in 0 until current.childCount) queue.add(current.getChildAt(i))
        }
    }
    return null
}

fun <T> ListAdapter<T, *>.getItemOrNull(position: Int): T? =
    currentList.getOrNull(position)

fun Context.hasPostNotificationsPermission(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

fun TextInputLayout.markHintAsOptional() {
    val baseHint = hint ?: return
    val suffix = context.getString(R.string.appbase_optional_hint_suffix)
    if (!baseHint.endsWith(suffix)) {
        hint = "$baseHint $suffix"
    }
}

/**
 * Replaces the fragment by a fresh instance of itself by detaching and attaching it.
 */
fun Fragment.recreateFragment() {
    parentFragmentManager.beginTransaction().detach(this).commitNow()
    parentFragmentManager.beginTransaction().attach(this).commitNow()
}

/**
 * Applies the text size, typeface style and colour of the text appearance the theme attribute
 * [attr] points to.
 */
fun Paint.setTextAppearance(context: Context, @AttrRes attr: Int) {
    val styleRes = context.attrToResId(attr)
    if (styleRes == 0) return
    val a = context.obtainStyledAttributes(
        styleRes,
        intArrayOf(android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor)
    )
    try {
        val size = a.getDimension(0, 0f)
        if (size > 0f) textSize = size
        val style = a.getInt(1, -1)
        if (style >= 0) typeface = android.graphics.Typeface.create(typeface, style)
        a.getColorStateList(2)?.let { color = it.defaultColor }
    } finally {
        a.recycle()
    }
}

/**
 * Sets visibility and enabled state of the item [id]; a null leaves that property as it is.
 */
fun Menu.updateItem(id: Int, isVisible: Boolean? = null, enabled: Boolean? = null) {
    val item = findItem(id) ?: return
    isVisible?.let { item.isVisible = it }
    enabled?.let { item.isEnabled = it }
}

fun <T> Fragment.getNavigationResultLiveData(key: String): MutableLiveData<T>? =
    findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData(key)

fun <T> Fragment.setNavigationResult(key: String, result: T) {
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, result)
}

fun <T> Fragment.removeNavigationResult(key: String): T? =
    findNavController().currentBackStackEntry?.savedStateHandle?.remove<T>(key)

@JvmName("removeNavigationResultOfAnyType")
fun Fragment.removeNavigationResult(key: String) {
    findNavController().currentBackStackEntry?.savedStateHandle?.remove<Any?>(key)
}
