package com.solnotor.mywellness.v2.features.user.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Loads a list page by page: [execute] runs a page load and keeps it, and the kept load runs again
 * each time the list is scrolled to its end, once [load] tells that the previous page has arrived.
 * [reset] stops paging.
 */
class PagingHelper(recyclerView: RecyclerView) {

    private var next: (() -> Unit)? = null
    private var loading = false

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                if (manager.findLastVisibleItemPosition() >= manager.itemCount - 1) loadNext()
            }
        })
    }

    private fun loadNext() {
        val page = next ?: return
        if (loading) return
        loading = true
        page()
    }

    fun execute(page: () -> Unit) {
        next = page
        loading = false
        loadNext()
    }

    /** The page asked for has been shown: the next scroll to the end asks for another. */
    fun load() {
        loading = false
    }

    fun reset() {
        next = null
        loading = false
    }
}
