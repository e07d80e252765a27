/*
 * Screen that lists recordable activities grouped in sections and lets the user open one to record
 * it. ActivitiesViewModel supplies sections and a loading flag through LiveData, which the
 * activity observes. ActivitySectionAdapter renders the sections, and its callbacks route "see
 * all" taps through PagingHelper and item taps to AddActivityActivity. Search queries and the back
 * key are forwarded to the view model first. A successful record result closes this screen and
 * passes the result on.
 */
package com.solnotor.mywellness.v2.features.user.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.analytics.AnalyticsHelper
import com.solnotor.mywellness.v2.features.user.activity.add.AddActivityActivity
import com.solnotor.mywellness.v2.utils.views.getSecondaryColor
import com.solnotor.mywellness.v2.utils.views.setCloseIcon
import com.solnotor.mywellness.v2.utils.views.setupSearchView

class ActivitiesActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ActivitiesActivity::class.java)
        }

        /**
         * The extra set here is what trackQuickAction checks, so only intents built by this method
         * are logged as a quick action.
         */
        fun createQuickActionIntent(context: Context): Intent {
            return createIntent(context)
                    .putExtra("args_from_quick_action", true)
                    .setAction("addactivity")
        }
    }

    private val viewModel by lazy { ViewModelProvider(this).get(ActivitiesViewModel::class.java) }

    private lateinit var pagingHelper: PagingHelper

    /**
     * Request code 30 matches the one used when launching AddActivityActivity. On success the
     * returned data is relayed to this screen's caller and the screen finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 30 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // When the view model consumes back, the screen stays open and paging restarts. Otherwise
        // normal back handling applies.
        if (viewModel.handleBack()) {
            pagingHelper.reset()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_activities)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true, true, true)
        supportActionBar?.apply {
            setTitle(getString(R.string.record_activity_title))
            setCloseIcon(this@ActivitiesActivity)
        }

        // Tracking
        trackQuickAction()

        //SWIPE REFRESH
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.layoutSwipeRefresh)
        // The layout is used only as a loading spinner, which the loading observer drives.
        // Pull-to-refresh by the user is switched off.
        swipeRefreshLayout.isEnabled = false;

        // Activities list
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // This must be assigned before the adapter callbacks and the observers below can run,
        // because they use the lateinit field.
        pagingHelper = PagingHelper(recyclerView)
        val adapter = ActivitySectionAdapter(
                {
                    // The see-all callback resets paging first. It then loads that section's
                    // category through pagingHelper only when the view model allows it.
                    pagingHelper.reset()
                    if (viewModel.canLoad(it.category)) pagingHelper.execute {
                        viewModel.loadSection(it.category)
                    }
                },
                {
                    // The result code must stay 30 to match onActivityResult.
                    startActivityForResult(AddActivityActivity.createIntent(this, it.physicalActivityId), 30)
                })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Loading
        viewModel.loading.observe(this, {
            findViewById<SwipeRefreshLayout>(R.id.layoutSwipeRefresh).isRefreshing = it
        })

        // Sections
        viewModel.sections.observe(this, {
            // Each emission replaces the adapter's full list, then tells pagingHelper that content
            // is loaded.
            adapter.setItems(it)
            pagingHelper.load()
        })

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Setup searchView
        menuInflater.inflate(R.menu.menu_search, menu)
        // setupSearchView may return null, and in that case no query listener is attached.
        setupSearchView(menu, R.id.search, getSecondaryColor(), findViewById<Toolbar>(R.id.toolbar))
                ?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextChange(newText: String): Boolean {
                        return viewModel.onQueryChanged(newText)
                    }

                    override fun onQueryTextSubmit(query: String): Boolean {
                        return viewModel.onQuerySubmitted(query)
                    }
                })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button runs the same logic as the back key, so a
                // view-model-handled back does not close the screen.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun trackQuickAction() {
        if (intent.getBooleanExtra("args_from_quick_action", false)) {
            AnalyticsHelper.getInstance().logEventWithIntParams("quickAction", mapOf("name" to 1))
        }
    }
}
