/*
 * Hosts the account screen for third-party connections, which holds a lifestyle fragment and an
 * other-apps fragment inside a scroll view. Activity results are forwarded to both fragments by
 * their container ids. Two LiveData fields of the activity-scoped ThirdPartiesViewModel drive the
 * UI: a loading flag shows or hides the loading view, and a scroll request moves the scroll view
 * to a point inside the other-apps fragment.
 */
package com.solnotor.mywellness.v2.features.thirdparties

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.core.common.util.extension.ViewUtils
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView
import com.solnotor.mywellness.v2.features.thirdparties.apps.ThirdPartiesAppsFragment
import com.solnotor.mywellness.v2.features.thirdparties.lifestyle.ThirdPartiesLifestyleFragment
import kotlin.math.roundToInt

internal class ThirdPartiesActivity : BaseActivity() {

    /**
     * Created lazily on first access, which happens in onCreate when the observers are attached.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ThirdPartiesViewModel::class.java) }

    companion object {

        fun start(activity: Context) {
            val intent = Intent(activity, ThirdPartiesActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Each fragment is looked up by its container id and skipped if it is absent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val thirdPartiesLifestyleFragment =
            findFragment(R.id.lifestyle_fragment) as ThirdPartiesLifestyleFragment?
        thirdPartiesLifestyleFragment?.onActivityResult(requestCode, resultCode, data)

        val thirdPartiesAppsFragment =
            findFragment(R.id.otherapps_fragment) as ThirdPartiesAppsFragment?
        thirdPartiesAppsFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_parties)
        setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), true, true, true)
        supportActionBar?.setTitle(R.string.third_parties_title_account)

        viewModel.loadingState.observe(this) {
            when (it) {
                true -> ViewUtils.show(findViewById<MyWellnessLoadingView>(ViewIds.loadingView))
                false -> ViewUtils.hide(findViewById<MyWellnessLoadingView>(ViewIds.loadingView))
            }
        }

        // The target is the other-apps fragment view's y plus offset and top, rounded. Example: y
        // 400.0, offset 120.4 and top 16.0 give 536.4, so the view scrolls to 536. The fragment
        // must be attached or !! throws; if it has no view yet, the request is ignored.
        viewModel.scrollOffset.observe(this) { (scrollOffset, top) ->
            supportFragmentManager.findFragmentById(ViewIds.otherapps_fragment)!!.view?.let {
                val scrollTo = (it.y + scrollOffset + top).roundToInt()
                findViewById<NestedScrollView>(ViewIds.scrollView).smoothScrollTo(0, scrollTo)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home behaves like the back key.
        if (android.R.id.home == item.itemId) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs after onCreate and on every return to the screen, so the view always starts again at
     * the top.
     */
    override fun onResume() {

        super.onResume()
        findViewById<NestedScrollView>(ViewIds.scrollView).smoothScrollTo(0, 0)
    }
}
