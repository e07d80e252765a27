/*
 * Hosts the app's home screen, a bottom navigation bar whose tabs swap fragments in one container,
 * and keeps the selected facility in step with login state, GPS-detected facilities and membership
 * data. onCreate wires everything up: it observes login state, starts the facility and membership
 * observers, builds the navigation bar and reads the launch intent's "type", "showCurrentWorkout"
 * and "trainingProgramId" extras to choose the first tab and screen. When a facility or membership
 * source reports a different facility, switchFacility drops both observers, selects it, and a
 * welcome dialog leads through checkJoinPrivacy and handleJoinResult, which restart this activity
 * through the companion launchers. Activity and permission results are forwarded to the visible
 * fragment, and results with request code 80 are routed to workout, exercise or training-program
 * screens.
 */
package com.solnotor.mywellness.v2.features.home

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.onesignal.OneSignal
import com.solnotor.mywellness.R
import com.solnotor.mywellness.facility.viewmodel.BarcodeViewModel
import com.solnotor.mywellness.x.healthsync.storage.SyncPreferenceStorage
import com.solnotor.mywellness.app.utils.livedata.LiveDataMerger
import com.solnotor.mywellness.common.core.data.resource.DataCallback
import com.solnotor.mywellness.common.core.data.resource.Executors
import com.solnotor.mywellness.common.core.data.resource.Resource
import com.solnotor.mywellness.common.core.model.entities.LoginState
import com.solnotor.mywellness.common.core.model.entities.LoginStatus
import com.solnotor.mywellness.common.core.model.entities.Membership
import com.solnotor.mywellness.common.core.model.entities.SelectedFacility
import com.solnotor.mywellness.common.core.model.entities.WelcomeData
import com.solnotor.mywellness.common.core.ui.utils.AnalyticsTracker
import com.solnotor.mywellness.common.core.ui.utils.ColorUtils
import com.solnotor.mywellness.common.core.ui.utils.FragmentUtils
import com.solnotor.mywellness.dialogs.DialogUtils
import com.solnotor.mywellness.facility.FacilityUtils.SELECTED_FACILITY_ID
import com.solnotor.mywellness.facility.FacilityUtils.SELECTED_FACILITY_NAME
import com.solnotor.mywellness.facility.FacilityUtils.isFacilitySelected
import com.solnotor.mywellness.facility.FacilityUtils.isFacilityValid
import com.solnotor.mywellness.facility.FacilityUtils.lastFacilityName
import com.solnotor.mywellness.scan.contents.SkillmillContentsActivity
import com.solnotor.mywellness.sdk.android.apis.client.core.model.BarcodeResponse
import com.solnotor.mywellness.sdk.android.login.ui.features.welcome.WelcomeActivity
import com.solnotor.mywellness.sdk.android.tg_workout_engine.localstorage.DataStorageTgWorkoutEngine
import com.solnotor.mywellness.support.fitness.GoogleFitHelper
import com.solnotor.mywellness.support.fitness.ResultListener
import com.solnotor.mywellness.tools.workout.index.WorkoutIndexHelper
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityChangeResult
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityInfo
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityStatus
import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility
import com.solnotor.mywellness.v2.data.user.local.entity.UserTile
import com.solnotor.mywellness.v2.features.classes.timetable.manager.CalendarEventsSyncManager
import com.solnotor.mywellness.v2.features.facility.join.JoinFacilityPrivacyActivity
import com.solnotor.mywellness.v2.features.home.cards.BarcodeImageBottomSheet
import com.solnotor.mywellness.v2.features.home.cards.FacilityBarcodeInputDialog
import com.solnotor.mywellness.v2.features.home.facilityarea.FacilityAreaFragment.OnFacilityAreaFragmentListener
import com.solnotor.mywellness.v2.features.home.data.HomeInterface
import com.solnotor.mywellness.v2.features.home.facilityarea.data.FacilityAreaInterface
import com.solnotor.mywellness.v2.features.home.main.listener.OnHomeListener
import com.solnotor.mywellness.v2.features.scan.ScanActivity
import com.solnotor.mywellness.v2.features.scan.model.ScanType
import com.solnotor.mywellness.v2.features.shared.BaseActivity
import com.solnotor.mywellness.v2.features.shared.dialog.InfoDialog
import com.solnotor.mywellness.v2.features.shared.samsunghealth.SamsungHealthHelper
import com.solnotor.mywellness.v2.features.shared.widget.navigation.MyWellnessNavigationView
import com.solnotor.mywellness.v2.features.training.program.TrainingProgramActivity
import com.solnotor.mywellness.v2.utils.factory.InterfaceFactory
import com.solnotor.mywellness.v2.utils.location.FacilityGpsViewModel
import com.solnotor.mywellness.v2.utils.viewmodel.MembershipViewModel
import com.solnotor.mywellness.v2.utils.views.hideLoading
import com.solnotor.mywellness.v2.utils.views.showLoading
import com.solnotor.mywellness.workout.activity.add.AddExerciseActivity
import com.solnotor.mywellness.workout.activity.add.PhysicalActivityItemsListActivity
import com.solnotor.mywellness.workout.activity.workout.CurrentWorkoutSessionActivity
import com.solnotor.mywellness.workout.model.mapper.WorkoutModelMapper

class HomeActivity : BaseActivity(), OnHomeListener, OnFacilityAreaFragmentListener {

    /**
     * Created lazily, so the first access (onCreate or an observer) binds the ViewModel to this
     * activity's scope.
     */
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this).run { get(HomeViewModel::class.java) }
    }

    private val barcodeViewModel: BarcodeViewModel by lazy {
        ViewModelProvider(this).run { get(BarcodeViewModel::class.java) }
    }

    /**
     * Set in onCreate before any click can reach onBarcodeCheckinClicked, which reads its cached
     * tile list.
     */
    private lateinit var facilityArea: FacilityAreaInterface
    /**
     * Held so switchFacility can detach facilityObserver; stays null until the local facility list
     * has loaded.
     */
    private var facilityLiveData: LiveData<SelectedFacility>? = null
    private var membershipLiveData: LiveData<Membership>? = null

    /**
     * Set only by connectGoogleFit; onActivityResult forwards request codes to it, and a null
     * value skips that forwarding.
     */
    private var googleFitManager: ResultListener? = null

    private lateinit var homeInterface: HomeInterface

    /**
     * A NotLogged status always redirects to login. Otherwise welcome items are fetched only when
     * no facility is selected or the selected one is valid, and isLoggedIn is true; a null
     * isLoggedIn counts as not logged in.
     */
    private val loginStateObserver = object : DataCallback<LoginState>() {
        override fun onSuccess(loginState: LoginState) {
            if (LoginStatus.NotLogged == loginState.status) {
                navigateToLogin()
            } else if (!isFacilitySelected || isFacilityValid()) {
                if (loginState.isLoggedIn == true) {
                    homeViewModel.getWelcomeItems(this@HomeActivity)
                        .observe(this@HomeActivity, object : DataCallback<List<WelcomeData>>() {
                            override fun onSuccess(data: List<WelcomeData>) {
                                // An empty welcome list shows nothing; any item opens
                                // WelcomeActivity with request code 666.
                                if (data.isNotEmpty()) {
                                    //Start WelcomeActivity
                                    WelcomeActivity.start(this@HomeActivity, 666)
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Facilities reported by the GPS-based LiveData switch with auto=false; membership updates
     * below use auto=true.
     */
    private val facilityObserver = object : Observer<SelectedFacility> {
        override fun onChanged(data: SelectedFacility?) {
            if (data != null)
                switchFacility(data.id, data.name, false)
        }
    }

    private val membershipObserver = object : Observer<Membership> {
        override fun onChanged(data: Membership?) {
            if (data != null)
                switchFacility(data.id, data.name, true)
        }
    }

    /**
     * Joins straight away when either the stored privacy status or the facility's own flag shows
     * privacy accepted; otherwise the privacy screen is opened and no join happens here.
     */
    private fun checkJoinPrivacy(facility: FacilityInfo) {
        homeViewModel.getPrivacyStatus(this, facility.id).observe(this, object : DataCallback<Boolean>() {
            override fun onSuccess(data: Boolean) {
                if (data || facility.isPrivacyAccepted) {
                    // The progress dialog shown here is hidden either in onError or in
                    // handleJoinResult once a non-null result arrives.
                    DialogUtils.showProgress(this@HomeActivity)
                    homeViewModel.joinFacility(this@HomeActivity, facility.id)
                        .observe(this@HomeActivity, object : DataCallback<FacilityChangeResult>() {
                            override fun onSuccess(data: FacilityChangeResult) {
                                handleJoinResult(facility, data)
                            }

                            override fun onError(error: FacilityChangeResult?, errorMessage: String) {
                                DialogUtils.hideProgress(this@HomeActivity)
                                Toast.makeText(this@HomeActivity, R.string.common_generic_error, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        })
                } else
                    startActivity(JoinFacilityPrivacyActivity.createIntent(this@HomeActivity, facility.id))
            }
        })
    }

    private fun connectGoogleFit() {
        // Start time for the elapsed-seconds log below, for example 2500 ms elapsed is logged as
        // 2.5.
        val start = System.currentTimeMillis()
        val googleFit = GoogleFitHelper(this)
        googleFit.getPermissionResult().observe(this, Observer<Boolean> { isGranted ->
            AnalyticsTracker.log(
                this,
                "GoogleFitConnected $isGranted sec ${(System.currentTimeMillis() - start).toFloat() / 1000.0f}"
            )

            // Compared with false so that a null permission result shows no error dialog.
            if (isGranted == false) {
                ColorUtils.showSimpleDialog(this, null, R.string.google_fit_error, R.string.common_ok)
            }
        })

        googleFit.syncFitnessData()

        // Kept so that onActivityResult can pass request codes back to this helper.
        googleFitManager = googleFit
    }

    /**
     * Unlike Google Fit, the helper is not stored, because no activity results are forwarded to
     * it; error states show their own error.
     */
    private fun connectSHealth() {
        val start = System.currentTimeMillis()
        val helper = SamsungHealthHelper(this)
        helper.connect().observe(this, Observer<SamsungHealthHelper.ConnectState> { state ->
            AnalyticsTracker.log(
                this,
                "sHealthStatus $state sec ${(System.currentTimeMillis() - start).toFloat() / 1000.0f}"
            )

            if (state is SamsungHealthHelper.ConnectState.Error) {
                state.showError(this)
            }
        })
    }

    /**
     * facilityId is "" when no facility is selected. getMembership may return null, in which case
     * nothing is observed and membershipLiveData stays null.
     */
    private fun observeMembership(facilityId: String) {
        val viewModel = ViewModelProvider(this).get(MembershipViewModel::class.java)
        membershipLiveData = viewModel.getMembership(facilityId, applicationContext).also {
            it?.observe(this, membershipObserver)
        }
    }

    /**
     * Waits for the local facility list, then builds the GPS facility LiveData from it, so
     * facilityObserver is attached only after that list has loaded.
     */
    private fun observeUserData(facilityId: String) {
        homeViewModel.getLocalFacilities(this).observe(this, object : DataCallback<List<LocalFacility>>() {
            override fun onSuccess(data: List<LocalFacility>) {
                facilityLiveData = ViewModelProvider(this@HomeActivity).run {
                    get(FacilityGpsViewModel::class.java).getFacilityLiveData(
                        facilityId,
                        data,
                        applicationContext
                    )
                }.also {
                    it.observe(this@HomeActivity, facilityObserver)
                }
            }
        })
    }

    /**
     * Shows a top, fullscreen, closable welcome dialog for the facility; continuing dismisses it
     * and starts the privacy/join flow.
     */
    private fun showChangeClubDialog(facilityId: String) {
        homeViewModel.getFacility(this, facilityId, false).observe(this, object : DataCallback<FacilityInfo>() {
            override fun onSuccess(data: FacilityInfo) {
                val builder = InfoDialog.Builder(this@HomeActivity)
                    .setPosition(InfoDialog.Position.TOP)
                    .setDuration(-1L)
                    .setFullscreen()
                    .setClosable()
                    .setTitle(R.string.change_club_welcome)
                    .setMessage(data.name)
                    .setPrimaryButton(R.string.common_continue)
                    .setOnPrimaryClick(object : InfoDialog.OnClickListener {
                        override fun onClick(bar: InfoDialog) {
                            bar.dismiss()
                            checkJoinPrivacy(data)
                        }
                    })
                // A blank logo URL, including an empty one, falls back to the bundled facility
                // logo.
                if (data.logoUrl.isNotBlank()) {
                    builder.setImageUrl(data.logoUrl)
                } else {
                    builder.setLogo(R.drawable.facility_logo)
                }
                builder.show()
            }
        })
    }

    /**
     * Switches only when the candidate differs from the selected facility and either the current
     * selection is invalid or the last facility name equals the candidate's name. Example:
     * selected "A" is valid, the candidate has id "B" and name "Gym", lastFacilityName is "Gym":
     * the ids differ and the names match, so it switches.
     */
    private fun switchFacility(facilityId: String, facilityName: String, auto: Boolean) {
        if (facilityId != SELECTED_FACILITY_ID &&
            (!isFacilityValid() || lastFacilityName == facilityName)
        ) {
            // Both sources are detached before selecting, so neither can fire another switch while
            // this one is in progress.
            facilityLiveData?.removeObserver(facilityObserver)
            membershipLiveData?.removeObserver(membershipObserver)
            homeViewModel.selectFacility(this, facilityId, auto)
                .observe(this, object : DataCallback<Boolean>() {
                    override fun onSuccess(data: Boolean) {
                        // The welcome dialog appears only when the selection reports true.
                        if (data) {
                            showChangeClubDialog(facilityId)
                        }
                    }
                })
        }
    }

    /**
     * Delegates the post-join work to the facility interface. A null result leaves the progress
     * dialog up. A joined result restarts on the current workout, and any other result restarts on
     * the facility area.
     */
    private fun handleJoinResult(facility: FacilityInfo, result: FacilityChangeResult) {
        InterfaceFactory.getFacilityInterface(this)
            .onSuccessJoinFacility(this, false, facility, result)
            .observe(this, Observer<FacilityChangeResult> { data ->
                if (data != null) {
                    DialogUtils.hideProgress(this@HomeActivity)
                    if (data.isJoined) {
                        startCurrentWorkout(this@HomeActivity)
                    } else {
                        startPage(this@HomeActivity, "FacilityArea")
                    }
                }
            })
    }

//region [Fragments]
    private fun replaceFragment(targetFragment: Fragment, key: String) {
        // Tab fragments are added under the "homefragment_" tags built in onCreate, which is how
        // the navigation listener finds them again.
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()

        // Every fragment except the target and the current workout is taken out
        fm.fragments.forEach { fragment ->
            val name = targetFragment.javaClass.name
            if (name != fragment.tag && fragment !is CurrentWorkoutFragment)
                ft.hide(fragment)
        }

        // A fragment that is already added is only shown again, keeping its state; a new one is
        // added to the container under key.
        if (targetFragment.isAdded) {
            ft.show(targetFragment)
        } else {
            ft.add(R.id.container, targetFragment, key)
        }
        ft.commit()
    }
//endregion

    override fun onScanQrClicked() {
        ScanActivity.startScan(this, false, ScanType.ALL)
    }

    override fun onBarcodeCheckinClicked() {
        // Uses the facility currently held by FacilityUtils, not one passed in.
        val facilityId = SELECTED_FACILITY_ID
        val facilityName = SELECTED_FACILITY_NAME

        // Reads the last cached value without observing, so it is null if the tiles have not
        // loaded yet.
        val resource: Resource<List<UserTile>>? = facilityArea.facilityAreaTilesInfo.value

        // Takes the first tile of type "BarcodeCheckIn". With no such tile the mode is null, which
        // gives isAuto false and an empty title.
        val item: UserTile? = resource?.data?.firstOrNull { item: UserTile ->
            item.type == "BarcodeCheckIn"
        }

        val mode: String? = item?.mode
        // Case-insensitive match, so "Automatic" or "AUTOMATIC" both give true.
        val isAuto: Boolean = mode?.lowercase() == "automatic"
        val title: String = item?.title ?: ""

        LiveDataMerger.observe(barcodeViewModel.fetchBarcodeResult(this, facilityId, isAuto),
            this, object : DataCallback<BarcodeResponse>() {
                override fun onLoading() {
                    showLoading(this@HomeActivity)
                }

                override fun onError(data: BarcodeResponse?, errorMessage: String) {
                    hideLoading(this@HomeActivity)
                    ColorUtils.showErrorDialog(
                        this@HomeActivity,
                        getString(R.string.common_error),
                        getString(R.string.barcode_input_error_description),
                        getString(R.string.common_ok)
                    )
                }

                override fun onSuccess(data: BarcodeResponse) {
                    hideLoading(this@HomeActivity)

                    // A null or empty barcode opens the manual number input; otherwise the barcode
                    // is shown as an image. Both sheets use the same fragment tag.
                    if (data.barcode.isNullOrEmpty()) {
                        FacilityBarcodeInputDialog.create(
                            title,
                            facilityId,
                            facilityName,
                            isAuto
                        ).show(
                            supportFragmentManager,
                            "FacilityBarcodeInputNumberBottomSheetDialogFragment"
                        )
                    } else {
                        BarcodeImageBottomSheet.newInstance(
                            title,
                            facilityId,
                            facilityName,
                            isAuto,
                            data.barcode!!
                        ).show(supportFragmentManager,
                            "FacilityBarcodeInputNumberBottomSheetDialogFragment")
                    }
                }
            })

    }

    private fun openTrainingProgram(programId: String, facilityId: String) {
        TrainingProgramActivity.start(this, programId, facilityId)
    }

//region [Activity Events]
    companion object Launcher {
        /**
         * Same landing page as startFacilityArea, but returned as an Intent instead of being
         * started.
         */
        fun createFacilityAreaIntent(context: Context): Intent {
            return createPageIntent(context, "FacilityArea")
        }

        fun createPageIntent(context: Context, landingPage: String): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            // A per-page action makes intents for different pages unequal under
            // Intent.filterEquals, which ignores extras.
            intent.action = "openPage$landingPage"
            // NEW_TASK with CLEAR_TASK clears the existing task, so HomeActivity becomes its new
            // root and onCreate reads the fresh extras.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("type", landingPage)
            return intent
        }

        @JvmStatic
        fun startFacilityArea(context: Context) {
            startPage(context, "FacilityArea");
        }

        @JvmStatic
        fun startPage(context: Context, landingPage: String) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("type", landingPage)
            context.startActivity(intent)
        }

        /**
         * Opens the "MyMovement" tab, and the showCurrentWorkout extra makes onCreate open the
         * current workout session on top.
         */
        fun startCurrentWorkout(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("type", "MyMovement")
            intent.putExtra("showCurrentWorkout", true)
            context.startActivity(intent)
        }

        /**
         * start and startFirstAccess both land on the facility area, and startAfterFirstJoin on
         * the current workout.
         */
        fun start(context: Context) = startFacilityArea(context)

        fun openPage(context: Context, landingPage: String) = startPage(context, landingPage)

        fun startFirstAccess(context: Context) = startFacilityArea(context)

        fun startAfterFirstJoin(context: Context) = startCurrentWorkout(context)

        @JvmStatic
        fun startMyMovement(context: Context) {
            startPage(context, "MyMovement");
        }

        /**
         * onCreate opens this program with the currently selected facility id, after selecting the
         * "MyMovement" tab.
         */
        fun startTrainingProgram(context: Context, trainingProgramId: String) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("type", "MyMovement")
            intent.putExtra("trainingProgramId", trainingProgramId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_new)
        OneSignal.setSubscription(true)
        OneSignal.setLocationShared(false)

        // scheduleSync only at first startup.
        if (savedInstanceState == null) {
            CalendarEventsSyncManager.scheduleSync(applicationContext)
        }

        facilityArea = InterfaceFactory.getFacilityAreaInterface(this)

        homeViewModel.observeLoginState(this).observe(this, loginStateObserver)
        // The observer keeps the returned LiveData active for this lifecycle, while
        // IgnoringObserver discards its values.
        homeViewModel.checkFacility(this, SELECTED_FACILITY_ID, false).observe(this, IgnoringObserver)
        // Same check as in loginStateObserver; with no facility selected, both observers start
        // with an empty facility id.
        if (!isFacilitySelected || isFacilityValid()) {
            val facilityId = if (isFacilitySelected) SELECTED_FACILITY_ID else ""
            observeUserData(facilityId)
            observeMembership(facilityId)
        }
        homeInterface = InterfaceFactory.getHomeInterface(this)
        // Each tab is reused by its tag if a fragment with that tag already exists; only otherwise
        // does homeInterface create a new one.
        findViewById<MyWellnessNavigationView>(R.id.navigation).setListener { item ->
            val tag = "homefragment_" + item.id
            val fragment = FragmentUtils.findFragmentByTag(this, tag)
                ?: homeInterface.getHomeFragment(item)
            replaceFragment(fragment, tag)
        }
        val view = findViewById<MyWellnessNavigationView>(R.id.navigation);
        // Items are built after the listener is set, from the same view instance.
        view.setItems(homeInterface.getHomeBottomBarItem(this, view, homeViewModel))

        // An NFC NDEF intent is handed to ScanActivity and lands on "MyMovement". Any other intent
        // uses its "type" extra, defaulting to "FacilityArea" when the extra is missing, as with
        // startPage-less launches.
        val itemId = if (NfcAdapter.ACTION_NDEF_DISCOVERED == intent.action) {
            ScanActivity.startScanFromIntent(this, false, ScanType.ALL, intent)
            "MyMovement"
        } else
            intent.getStringExtra("type") ?: "FacilityArea"

        findViewById<MyWellnessNavigationView>(R.id.navigation).setSelectedItemById(itemId)

        // showCurrentWorkout wins when both extras are present; the training program is only
        // opened otherwise.
        if (intent.getBooleanExtra("showCurrentWorkout", false)) {
            CurrentWorkoutSessionActivity.openCurrentWorkout(this, CurrentWorkoutSessionActivity.WorkoutOptions())
        } else if (intent.hasExtra("trainingProgramId")) {
            openTrainingProgram(intent.getStringExtra("trainingProgramId")!!, SELECTED_FACILITY_ID)
        }

        // Picks the health connector from the stored provider name; any unmatched name connects
        // nothing.
        when (SyncPreferenceStorage(this).provider) {
            "Google Fit" -> {
                connectGoogleFit()
            }
            "S Healtht" -> {
                connectSHealth()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the interfaces the factory handed out in onCreate.
        InterfaceFactory.clearFacilityInterface()
        InterfaceFactory.clearHomeInterface()
    }

    /**
     * Stateless, so a single object can serve every activity instance.
     */
    private object IgnoringObserver : Observer<Resource<FacilityStatus>> {
        override fun onChanged(data: Resource<FacilityStatus>?) {
            // The result is not needed here.
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // The visible container fragment gets every result first, whatever the request code.
        FragmentUtils.findFragmentById(this, R.id.container)?.onActivityResult(requestCode, resultCode, intent)

        googleFitManager?.onRequestResult(requestCode)

        // Only request code 80 with a result intent is routed here; resultCode 15 carries an
        // equipment or item id, and 16 carries a training program.
        if (80 == requestCode && intent != null) {
            if (15 == resultCode) {
                if (intent.hasExtra("result_equipment_id")) {
                    PhysicalActivityItemsListActivity.startForEquipment(
                        this,
                        AddExerciseActivity.Params(),
                        intent.getStringExtra("result_equipment_id")
                    )

                } else if (intent.hasExtra("result_equipment_n_attr")) {
                    val requestId = intent.getIntExtra("result_equipment_n_attr", 0)
                    // The current workout is read from storage on a worker thread, and navigation
                    // continues on the main thread.
                    Executors.getExecutorThreadProvider().execute {
                        val dataStorage = DataStorageTgWorkoutEngine.newInstance(this)
                        val workout = dataStorage.currentWorkout
                        Executors.getExecutorMainThreadProvider().execute {
                            if (workout != null) {
                                val index = WorkoutIndexHelper.indexOf(
                                    WorkoutModelMapper.toModel(workout),
                                    requestId
                                )

                                // When the id is found in the current workout, the session opens
                                // at that position, for example index 3 gives options.index 3, and
                                // the fallbacks below are skipped.
                                if (index > -1) {
                                    val options = CurrentWorkoutSessionActivity.WorkoutOptions()
                                    options.index = index
                                    CurrentWorkoutSessionActivity.openCurrentWorkout(this, options)
                                    return@execute
                                }
                            }

                            // Request id 994 opens the Skillmill contents; any other id that is
                            // not found opens the activity item list for that id.
                            if (994 == requestId) {
                                SkillmillContentsActivity.start(this, false)
                            } else {
                                PhysicalActivityItemsListActivity.startForActivity(
                                    this,
                                    AddExerciseActivity.Params(),
                                    requestId
                                )
                            }
                        }
                    }
                }
            } else if (16 == resultCode) {
                // Missing extras become empty strings rather than null before the training program
                // is opened.
                val trainingProgramId =
                    intent.getStringExtra("result_workout_wall_training_program_id") ?: ""
                val facilityId = intent.getStringExtra("result_workout_wall_facility_id") ?: ""
                openTrainingProgram(trainingProgramId, facilityId)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwarded only to the fragment in the container; a null lookup forwards nothing.
        FragmentUtils.findFragmentById(this, R.id.container)
            ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
//endregion
}
