/*
 * Drives a list of recordable activities from the selected facility through three states: the
 * overview, one section opened page by page, or search results. The fields expanded, expandedTotal
 * and query record which state is current. Every load goes through launch, which cancels the
 * previous job so that only the latest request writes sections, and which sets loading around it.
 * canLoad, handleBack and an emptied search can each drop back to the overview. loadSection opens
 * a section or extends the one already open.
 */
package com.solnotor.mywellness.v2.features.user.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solnotor.mywellness.app.data.training.remote.api.TrainingApi
import com.solnotor.mywellness.core.api.training.model.PhysicalActivity
import com.solnotor.mywellness.core.api.training.model.SearchFilter
import com.solnotor.mywellness.core.common.data.model.ActivityCategory
import com.solnotor.mywellness.core.common.data.model.RecordableActivity
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.arch.core.ApiSuccessResponse
import com.solnotor.mywellness.v2.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activities of the selected facility that the user can record: an overview with the first
 * classes and sports, one section opened in full page by page ("see all", "show less"), or the
 * activities whose name matches a search.
 */
class ActivitiesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * ALL offers "see all" when there are more activities than the preview shows. LESS marks the
     * open section. NO offers neither.
     */
    enum class SeeAllMode { NO, ALL, LESS }

    data class Section(val category: ActivityCategory, val activities: List<RecordableActivity>, val seeAllMode: SeeAllMode)

    val loading = MutableLiveData(false)
    val sections = MutableLiveData<List<Section>>()

    private val api by lazy { TrainingApi(getApplication(), AppUtils.apiConfig) }
    /**
     * The section opened in full; it is null in the overview and during a search. expandedTotal
     * holds that section's total as the server reports it.
     */
    private var expanded: Section? = null
    private var expandedTotal = 0
    /**
     * The last non-blank search text. It is empty when no search is shown, and handleBack reads
     * it.
     */
    private var query = ""
    private var job: Job? = null

    init {
        loadOverview()
    }

    private suspend fun search(category: ActivityCategory?, input: String?, offset: Int, limit: Int) = withContext(Dispatchers.IO) {
        // A category narrows the search to activities whose type equals the enum name. Without a
        // category, all types are searched.
        val filter = category?.let { listOf(SearchFilter("type", listOf(it.name))) }.orEmpty()
        (api.searchPhysicalActivities(FacilityUtils.SELECTED_FACILITY_ID, input, offset, limit, filter) as? ApiSuccessResponse)?.body
    }

    /**
     * An unknown or missing type falls back to Other, so every result can still be grouped.
     */
    private fun PhysicalActivity.toItem() = RecordableActivity(id, name, thumbPictureUrl.orEmpty(),
        ActivityCategory.values().firstOrNull { it.name == type } ?: ActivityCategory.Other)

    private fun launch(block: suspend () -> Unit) {
        // Cancelling stops a stale request from overwriting newer results. A cancelled job never
        // resets loading, but the next launch sets it to true again anyway.
        job?.cancel()
        job = viewModelScope.launch {
            loading.value = true
            block()
            loading.value = false
        }
    }

    private fun loadOverview() {
        expanded = null
        query = ""
        launch {
            // Classes and sports are searched one after the other, and a failed search or an empty
            // result drops that section. Example: 5 classes and 2 sports give a class section of 3
            // marked ALL and a sport section of 2 marked NO.
            sections.value = listOf(ActivityCategory.Class, ActivityCategory.Sport).mapNotNull { category ->
                search(category, null, 0, PREVIEW_SIZE)?.takeIf { it.total > 0 }?.let {
                    Section(category, it.physicalActivities.map { a -> a.toItem() }, if (it.total > PREVIEW_SIZE) SeeAllMode.ALL else SeeAllMode.NO)
                }
            }
        }
    }

    /** A section opened in full has nothing more to open: its "show less" goes back to the overview. */
    fun canLoad(category: ActivityCategory): Boolean {
        // Any other category, or no section open at all, may be loaded.
        if (expanded?.category != category) return true
        loadOverview()
        return false
    }

    /** Opens the section in full with its first page, or adds its next page once open. */
    fun loadSection(category: ActivityCategory) {
        val current = expanded?.takeIf { it.category == category }
        // Once every item of the open section has been fetched, further calls do nothing. Example:
        // with a total of 23 and pages of 10, the section grows to 10, then 20, then 23, and later
        // calls return here.
        if (current != null && current.activities.size >= expandedTotal) return
        // A different category starts from empty and replaces whatever section was open.
        val loaded = current?.activities.orEmpty()
        launch {
            // A failed page leaves the section and expandedTotal as they were.
            val page = search(category, null, loaded.size, PAGE_SIZE) ?: return@launch
            expandedTotal = page.total
            expanded = Section(category, loaded + page.physicalActivities.map { it.toItem() }, SeeAllMode.LESS)
            // Only the open section is shown; the other sections are hidden.
            sections.value = listOf(expanded!!)
        }
    }

    /** Back from a search or an open section shows the overview again. */
    fun handleBack(): Boolean {
        // Returns false when the overview is already shown, which leaves the back press to the
        // caller.
        if (expanded == null && query.isEmpty()) return false
        loadOverview()
        return true
    }

    fun onQueryChanged(text: String): Boolean {
        // Blank text returns to the overview only if a search was being shown. Returning true
        // tells the search view that the change was handled.
        if (text.isBlank()) {
            if (query.isNotEmpty()) loadOverview()
            return true
        }
        query = text
        expanded = null
        launch {
            // Only the first page of matches is shown, and a failed search shows no sections.
            val found = search(null, text, 0, PAGE_SIZE)?.physicalActivities.orEmpty().map { it.toItem() }
            // Groups keep the order in which their first match appears in the results.
            sections.value = found.groupBy { it.category }.map { (category, list) -> Section(category, list, SeeAllMode.NO) }
        }
        return true
    }

    fun onQuerySubmitted(query: String) = onQueryChanged(query)

    companion object {
        const val PREVIEW_SIZE = 3
        const val PAGE_SIZE = 10
    }
}
