/*
 * A frame layout that inflates an icon-with-progress layout and holds a string state in LiveData.
 * The progress bar is visible only in STATE_LOADING, and an optional IconStateHandler receives
 * every state to restyle the icon. The observer is registered only while the view is attached to a
 * window. LiveData hands a new observer its latest value, so a state set while detached is applied
 * on reattach.
 */
package com.solnotor.mywellness.ui.iconloading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.solnotor.mywellness.core.android.common.utils.ViewUtils
import com.solnotor.mywellness.ui.LayoutIds
import com.solnotor.mywellness.ui.ViewIds
import com.solnotor.mywellness.ui.iconloading.style.IconStateHandler
import com.solnotor.sdk.theme.widget.SolnotorFrameLayout

/**
 * Wraps an icon view with a loading indicator.
 *
 * - The inflated layout ([LayoutIds.viewIconLoadingWrapper]) must provide a
 *   progress bar with id [ViewIds.iconLoadingView].
 * - An optional module adapts the icon to the current [state].
 */
class IconLoadingWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SolnotorFrameLayout(context, attrs, defStyleAttr) {

    private val stateData: MutableLiveData<String> =
        MutableLiveData<String>(STATE_IDLE)
    private var module: IconStateHandler? = null
    val stateLiveData: LiveData<String> get() = stateData
    /**
     * A null LiveData value reads as idle.
     */
    val state: String get() = stateData.value ?: STATE_IDLE

    private val stateObserver = Observer<String> { updateStateViews(it) }

    init {
        inflate(context, LayoutIds.viewIconLoadingWrapper, this)
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // observeForever is needed because a View has no LifecycleOwner; the matching
                // removal on detach stops the observer from keeping the view alive.
                stateLiveData.observeForever(stateObserver)
            }

            override fun onViewDetachedFromWindow(v: View) {
                stateLiveData.removeObserver(stateObserver)
            }
        })
    }

    fun setState(state: String) {
        // postValue delivers on the main thread later, so state may still return the old value
        // right after this call, and only the last of several quick posts is seen.
        stateData.postValue(state)
    }

    /**
     * attach runs before the handler is stored and before the current state is replayed, so the
     * handler can find its views before its first onStateChanged.
     */
    fun setModule(module: IconStateHandler) {
        module.attach(this)
        this.module = module
        refreshState()
    }

    private fun refreshState() {
        updateStateViews(state)
    }

    private fun updateStateViews(state: String) {
        // Looked up on each update rather than cached.
        val progress = findViewById<ProgressBar>(ViewIds.iconLoadingView)
        when (state) {
            STATE_LOADING -> ViewUtils.show(progress)
            STATE_ERROR -> ViewUtils.hide(progress)
            else -> ViewUtils.hide(progress)
        }
        // The handler runs after progress visibility is set and is skipped until setModule is
        // called.
        module?.onStateChanged(state)
    }

    companion object {
        const val STATE_IDLE = "state_idle"
        const val STATE_LOADING = "state_loading"
        const val STATE_ERROR = "state_error"
    }
}
