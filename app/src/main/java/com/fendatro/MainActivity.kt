/*
 * Hosts the app's main screen: a navigation host fragment with a bottom navigation bar, a delayed
 * sync-problem indicator and an analytics consent banner. onCreate wires view-model events and
 * LiveData to the UI, then sends the launch intent through handleIntent. handleIntent also
 * receives later intents, NFC tag scans and deep links. Almost every navigation goes through
 * mainNavigateTo, which pops any side stack back to the current main destination before calling
 * onNavDestinationSelected. A destination-changed listener keeps the bar's checked item and
 * visibility in step with the back stack, and the window inset handling depends on whether that
 * bar is shown.
 */
package com.fendatro

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.size
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import com.microsoft.clarity.models.LogLevel
import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.appbase.AbstractFendaTroApplication
import com.fendatro.appbase.ActivityTracker
import com.fendatro.appbase.utils.CustomTabsUtil
import com.fendatro.appbase.utils.SimpleAnimatorListener
import com.fendatro.appbase.utils.dodgeSoftKeyboard
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.doOnApplyWindowInsets
import com.fendatro.appbase.utils.extendBottomPaddingByWindowInsetsIf
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.ActivityMainBinding
import com.fendatro.geofences.GeofencesMapViewModel
import com.fendatro.library.api.sync.SyncState
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.exceptions.StartTimetrackingException
import com.fendatro.library.logging.Analytics
import com.fendatro.library.util.Day
import com.fendatro.library.util.NfcUtils
import com.fendatro.livetimetracking.LiveTimetrackingViewModel
import com.fendatro.navigation.NavigationHelper
import com.fendatro.navigation.NavigationItemRepository
import com.fendatro.nfc.NfcResolver
import com.fendatro.onboarding.AppStartsTracker
import com.fendatro.onboarding.markAsTeaser
import com.fendatro.projectsandtasks.NodePicker
import com.fendatro.signup.SignupCompletionActivity
import com.fendatro.signup.SignupPrefs
import com.fendatro.utils.AnalyticsEvents
import com.fendatro.utils.scrollToTop
import javax.inject.Inject
import timber.log.Timber

class MainActivity : AbstractFendaTroActivity() {
    @Inject
    lateinit var app: App

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var appStartTracker: AppStartsTracker

    @Inject
    lateinit var nfcResolver: NfcResolver

    @Inject
    lateinit var navigationItemRepository: NavigationItemRepository

    // When set, scanned NFC tags are passed to this handler instead of the default handling
    var customNfcHandler: ((NfcUtils.NfcTagInfo) -> Unit)? = null

    /**
     * Inflated on first access. On the normal path that access is setContentView in onCreate, and
     * every later read uses the same binding instance.
     */
    internal val views by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    private val viewModel: MainViewModel by viewModels()
    private val liveTimetrackingViewModel: LiveTimetrackingViewModel by viewModels()

    /**
     * Held so that showOutsideGeofencesAlert can dismiss an earlier geofence alert before showing
     * a new one, which keeps at most one open.
     */
    private var geofenceAlertDialog: AlertDialog? = null

    /**
     * Resolved lazily from the fragment container, so it must not be read before
     * setContentView(views.root) has created the NavHostFragment, or the cast fails.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
    }

    /**
     * Stops the launch intent from being handled twice. It is saved in onSaveInstanceState and
     * restored in onCreate, so a recreated activity does not replay the same navigation or NFC
     * action.
     */
    private var isIntentHandled = false

    /**
     * Main-thread handler used only for the delayed sync indicator, so hideSyncIssues can cancel
     * everything it has queued.
     */
    private val delayedSyncStateIndicatorHandler = Handler(Looper.getMainLooper())

    init {
        // Runs during construction, so every @Inject field is set before onCreate or any other
        // lifecycle method reads it.
        App.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place before any view is inflated.
        setTheme(R.style.Theme_FendaTro)
        super.onCreate(savedInstanceState)
        // When ensureLoggedInUser returns false, none of the setup below runs and no content view
        // is set.
        if (ensureLoggedInUser()) {
            // A pending signup hands over to SignupCompletionActivity and finishes this activity
            // before any views or observers exist.
            if (SignupPrefs.isSignupPending(this)) {
                startActivity(Intent(this, SignupCompletionActivity::class.java))
                finish()
                return
            }
            enableEdgeToEdge()

            // Inset listeners are installed before the content is attached, so the first inset
            // pass already reaches them.
            setupWindowInsetsHandling()
            setContentView(views.root)
            setupNavigation()
            setupConsentBanner()
            setupClarity()

            // Each handle call binds a one-shot view-model event to this activity's lifecycle. An
            // NFC-triggered task switch brings the user to the dashboard.
            liveTimetrackingViewModel.switchingToTaskPerNfc.handle(this) {
                mainNavigateTo(R.id.nav_dest_dashboard)
            }
            liveTimetrackingViewModel.locationAccessRequest.handle(this) { requestCode ->
                requestLocationAccess(requestCode)
            }
            liveTimetrackingViewModel.resumePreviousTaskFailure.handle(this) {
                showToastShort(R.string.livetimetracking_startprevioustaskfailed_error)
            }
            liveTimetrackingViewModel.switchTaskFailure.handle(this) { error ->
                handleSwitchTaskFailure(error)
            }

            // The error carries a string resource plus format arguments, which are spread into
            // showAlert.
            liveTimetrackingViewModel.nfcError.handle(this) { nfcError ->
                showAlert(nfcError.stringRes, *nfcError.formatArgs)
            }
            // Rebuilds or updates the bottom menu whenever a new item list is emitted.
            viewModel.getBottomNavigation().observe(this) { items ->
                applyBottomNavigationItems(items)
            }
            // The sync state is application-wide, so every MainActivity instance observes the same
            // value.
            AbstractFendaTroApplication.syncState.observe(this) {
                applySyncState(it)
            }

            requestPermissionsAtStartIfNeeded()
            // The flag is restored before the check below, so a configuration change does not
            // re-run handleIntent with the original intent.
            if (savedInstanceState != null) {
                isIntentHandled = savedInstanceState.getBoolean(KEY_IS_INTENT_HANDLED)
            }
            if (!isIntentHandled) {
                isIntentHandled = true
                handleIntent(intent)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first, and leaves the decision about which prompts to
        // show to the tracker.
        appStartTracker.showPromptsAsNeeded(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // A new intent replaces the launch intent, so the flag is set even when the user check
        // fails and handleIntent is skipped.
        isIntentHandled = true
        if (!ensureLoggedInUser()) return
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Foreground NFC dispatch is active only between onResume and onPause, so tag intents
        // reach this activity only while it is in front.
        NfcUtils.enableForegroundDispatch(this, MainActivity::class.java)
    }

    override fun onPause() {
        // Disabled before super.onPause, while the activity still counts as resumed.
        NfcUtils.disableForegroundDispatch(this)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_IS_INTENT_HANDLED, isIntentHandled)
    }

    override fun onLocationAccessProvided(requestCode: Int) {
        liveTimetrackingViewModel.onLocationAccessProvided(requestCode)
        app.updateWidgetsAndShortcuts()
    }

    private fun showSyncIssues(messageId: Int) {
        // The indicator appears only after one second, so a problem that clears sooner never
        // shows. Every call queues another runnable; if several are pending, the last one to run
        // sets the text.
        delayedSyncStateIndicatorHandler.postDelayed({
            views.syncState.isVisible = true
            views.syncState.text = getString(messageId)
        }, 1_000)
    }

    private fun hideSyncIssues() {
        // Passing null removes every pending runnable on this handler. This cancels any indicator
        // that has not yet appeared before hiding the current one.
        delayedSyncStateIndicatorHandler.removeCallbacksAndMessages(null)
        views.syncState.isVisible = false
    }

    /**
     * Network problems take precedence over sync errors, so a state with both flags shows only the
     * no-connection message. A null state, or one with neither flag, hides the indicator.
     */
    private fun applySyncState(syncState: SyncState?) {
        if (syncState == null) {
            hideSyncIssues()
            return
        }

        if (syncState.hasNetworkIssues) {
            showSyncIssues(R.string.general_noserverconnection_message)
            return
        }

        if (syncState.hasSyncIssues) {
            showSyncIssues(R.string.general_syncerror_message)
            return
        }

        hideSyncIssues()
    }

    private fun setupConsentBanner() {
        // Shown only while no consent choice is stored (null); a stored true or false hides it.
        views.consentbanner.root.isVisible = libraryPrefs.analyticsConsent == null

        views.consentbanner.btLearnMore.onClick {
            viewModel.logAnalyticsConsent("learn_more")
            CustomTabsUtil.launchUrl(this, getString(R.string.datasafety_url), true)
        }
        views.consentbanner.btAccept.onClick {
            viewModel.logAnalyticsConsent("allow")
            analytics.setAnalyticsCollectionEnabled(true)
            // Recreating every activity re-runs onCreate, which reads the consent again for this
            // banner and for setupClarity.
            ActivityTracker.recreateAllActivities()
        }
        views.consentbanner.btDecline.onClick {
            viewModel.logAnalyticsConsent("decline")
            analytics.setAnalyticsCollectionEnabled(false)
            ActivityTracker.recreateAllActivities()
        }
    }

    private fun setupClarity() {
        // The session analytics library starts only when consent is exactly true. Null (not yet
        // answered) and false both skip it.
        if (libraryPrefs.analyticsConsent == true) {
            Clarity.initialize(applicationContext, ClarityConfig("YOUR_CLARITY_PROJECT_ID", logLevel = LogLevel.None))
        }
    }

    private fun setupNavigation() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val navController = navHostFragment.navController

        // The listener returns mainNavigateTo's result, which tells the bar whether to mark the
        // tapped item as selected.
        views.bottomNavigation.setOnItemSelectedListener {
            mainNavigateTo(it.itemId)
        }
        // Keeps the bar in step with every destination change, including back presses and
        // navigations not started from the bar.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            onNavigationDestinationChanged(controller, destination, arguments)
        }
    }

    /**
     * Navigate to the given destination using the main navigation.
     */
    fun mainNavigateTo(destinationId: Int, args: Bundle? = null): Boolean {
        // The new-feature indicator is cleared even when the call only scrolls to top or opens the
        // help page.
        navigationItemRepository.removeNewFeatureIndicatorIfNeeded(destinationId)
        // Help is an external page rather than a graph destination, so it opens in a custom tab
        // and the back stack is left untouched.
        if (destinationId == R.id.nav_dest_help) {
            CustomTabsUtil.launchUrl(this, getString(R.string.help_url))
            return true //Indicate that the destination was changed so that the action can provide active state appropriately
        }

        val controller = navController
        val currentDestination = controller.currentDestination
        // Choosing the destination already shown, or a graph that contains it, scrolls the current
        // fragment to top instead of navigating. ARG_FORCE_NAVIGATION bypasses this so new
        // arguments still reach the destination.
        if (currentDestination != null && matchDestination(currentDestination, destinationId) && (args == null || !args.containsKey(ARG_FORCE_NAVIGATION))) {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            currentFragment?.view?.scrollToTop()
            return true
        }

        // Pops down to the main destination, keeping it and not saving the popped state, so
        // screens opened on top of it are discarded.
        findCurrentMainNavigationId()?.let { mainNavigationId ->
            // Pop side navigation stack if it exists
            controller.popBackStack(mainNavigationId, false, false)
        }

        // With no args an empty bundle is passed, which makes onNavDestinationSelected restore the
        // destination's saved state; non-empty args start it fresh.
        return onNavDestinationSelected(controller, destinationId, true, args ?: bundleOf())
    }

    /**
     * Navigates to the given destination. The saved state of the destination is only restored
     * when no arguments are passed.
     */
    private fun onNavDestinationSelected(
        controller: NavController,
        navigationId: Int,
        popBackStack: Boolean,
        args: Bundle? = null
    ): Boolean {
        // True for null or empty args. For example, the bundleOf() from mainNavigateTo gives true,
        // while goToProjectPerNfc's four-entry bundle gives false.
        val saveState: Boolean = args == null || args.isEmpty
        val builder = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(saveState)

        // Activity destinations take view animations from R.anim, while fragment destinations use
        // R.animator property animators. The target is looked up in the current destination's
        // parent graph.
        if (controller.currentDestination?.parent?.findNode(navigationId) is ActivityNavigator.Destination) {
            builder
                .setEnterAnim(R.anim.nav_default_enter_anim)
                .setExitAnim(R.anim.nav_default_exit_anim)
                .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
                .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
        } else {
            builder
                .setEnterAnim(R.animator.nav_default_enter_anim)
                .setExitAnim(R.animator.nav_default_exit_anim)
                .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
                .setPopExitAnim(R.animator.nav_default_pop_exit_anim)
        }

        if (popBackStack) {
            // Pops up to the graph's start destination, keeping it, and saves the popped state so
            // that switching back to a tab can restore it.
            builder.setPopUpTo(controller.graph.findStartDestination().id, false, true)
        }
        val options = builder.build()
        // An id missing from the graph makes navigate throw IllegalArgumentException. That is
        // logged and returned as false, so the bar does not select the item.
        return try {
            controller.navigate(navigationId, args, options)
            // The popBackStack option above will cause destinations with the same id as the new
            // destination to be popped so the two situations that can happen are:
            // 1. A new copy of the destination is created and pushed onto the back stack
            // 2. No change is made on the back stack because we're replacing the top
            //    destination on the back stack
            // Either way, this function should return true as long as we've
            // successfully found the destination
            val newDestination = controller.currentDestination
            newDestination != null && matchDestination(newDestination, navigationId)
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
            false
        }
    }

    /**
     * Walks from the destination up through its parent graphs until an id matches or the root is
     * reached. Example: a screen nested in a graph with id G matches destId G as well as its own
     * id.
     */
    private fun matchDestination(destination: NavDestination, @IdRes destId: Int): Boolean {
        var currentDestination: NavDestination? = destination
        // The !! holds because the loop only ever moves to a parent it has just checked is
        // non-null.
        while (currentDestination!!.id != destId && currentDestination.parent != null) {
            currentDestination = currentDestination.parent
        }
        return currentDestination.id == destId
    }


    private fun onNavigationDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Uses the same parent-walking match, so a screen nested inside a tab's graph keeps that
        // tab highlighted.
        val item = views.bottomNavigation.menu.children.firstOrNull {
            matchDestination(destination, it.itemId)
        }
        if (item != null) {
            item.isChecked = true
        } else {
            // In an exclusive checkable group one item always stays checked. Exclusivity is
            // therefore switched off while every item is unchecked, then switched back on, leaving
            // no tab highlighted for screens outside the bar.
            views.bottomNavigation.menu.apply {
                setGroupCheckable(0, true, false)
                // Set all items to unchecked state
                for (i in 0 until size) {
                    getItem(i).isChecked = false
                }
                setGroupCheckable(0, true, true)
            }
        }

        // A destination hides the bar through a hideBottomNavigation argument. The visibility
        // checks keep the animation from restarting when the bar is already in the requested
        // state.
        val shouldHideNavigation = arguments?.getBoolean("hideBottomNavigation") == true
        if (shouldHideNavigation && views.bottomNavigation.isVisible) {
            // Slides the bar out over 80 dp; the branch below slides it back in from the same
            // offset.
            views.bottomNavigation.animateTranslationY(0, dpToPx(80).toInt(), show = false)
        } else if (!shouldHideNavigation && views.bottomNavigation.isGone) {
            views.bottomNavigation.animateTranslationY(dpToPx(80).toInt(), 0, show = true)
        }
    }

    /**
     * Animates an integer pixel offset over 220 ms and applies it both as translationY and as a
     * negative top margin of the same size.
     */
    private fun BottomNavigationView.animateTranslationY(from: Int, to: Int, show: Boolean) {
        val animator = ValueAnimator.ofInt(from, to)
        animator.duration = 220
        animator.addUpdateListener { anim ->
            val movement = anim.animatedValue as Int
            translationY = movement.toFloat()
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = -movement
            layoutParams = params
            // Visibility follows the animated value. When hiding from 0 to 80 dp, the bar becomes
            // gone on the frame that reaches 80 dp. When showing, it is gone only while the value
            // still equals the starting offset.
            isVisible = if (show) movement != from else movement != to
        }
        animator.addListener(object : SimpleAnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Request the window insets again so that the views receive them for the new layout
                views.root.requestApplyInsets()
            }
        })
        animator.start()
    }

    /**
     * The menu is rebuilt only when ids or their order changed, so an update that only toggles
     * badges or teaser marks keeps the existing items.
     */
    internal fun applyBottomNavigationItems(navigationItems: List<NavigationItemRepository.NavigationItem>) {
        val menu = views.bottomNavigation.menu
        val requiresRebuild = shouldRebuildBottomNavigation(menu, navigationItems)
        if (requiresRebuild) {
            menu.clear()
            // The list index becomes the menu order, so items appear in list order.
            navigationItems.forEachIndexed { index, item ->
                menu.add(Menu.NONE, item.id, index, item.titleRes).setIcon(item.icon)
            }
        }
        // Badges are updated on every call, whether or not the menu was rebuilt. Items with new
        // data get a badge, and the rest have theirs removed.
        navigationItems.forEach { item ->
            if (item.hasNewData) {
                views.bottomNavigation.getOrCreateBadge(item.id).isVisible = true
            } else {
                views.bottomNavigation.removeBadge(item.id)
            }
            if (item.isTeaser) {
                views.bottomNavigation.markAsTeaser(item.id)
            }
        }
    }

    private fun shouldRebuildBottomNavigation(menu: Menu, navigationItems: List<NavigationItemRepository.NavigationItem>): Boolean {
        if (navigationItems.size != menu.size) return true

        // Example: ids [a, b, c] against menu items [a, c, b] differ at index 1, so the menu is
        // rebuilt. The same ids in the same order return false.
        navigationItems.forEachIndexed { index, item ->
            if (item.id != menu.getItem(index).itemId) return true
        }
        return false
    }

    /**
     * Takes the destination id of the third entry in the current back stack, or null when the
     * stack holds fewer than three entries. mainNavigateTo pops down to this entry before
     * navigating.
     */
    private fun findCurrentMainNavigationId(): Int? {
        return navController.currentBackStack.value
            .map { backStackEntry -> backStackEntry.destination.id }
            .getOrNull(2)
    }

    private fun handleIntent(intent: Intent) {
        Timber.d("handleIntent : $intent")
        // Actions not listed here are ignored, though the extras checks below still run for every
        // intent.
        when (intent.action) {
            ACTION_BROWSE_PROJECTS_AND_TASKS -> mainNavigateTo(R.id.nav_dest_projects_and_tasks, intent.extras)
            ACTION_SHOW_NOTIFICATIONS -> mainNavigateTo(R.id.nav_dest_notifications)
            ACTION_SHOW_DASHBOARD -> mainNavigateTo(R.id.nav_dest_dashboard)
            ACTION_PICK_TASK -> pickAndStartTask()
            ACTION_SHOW_NOTIFICATION -> mainNavigateTo(R.id.nav_dest_notifications, intent.extras)
            ACTION_SHOW_MESSAGES -> mainNavigateTo(R.id.nav_dest_messages)
            // All three tag actions go the same way. Tags are processed only when the
            // configuration allows NFC, and an intent whose tag info cannot be read is dropped.
            NfcAdapter.ACTION_TAG_DISCOVERED,
            NfcAdapter.ACTION_TECH_DISCOVERED,
            NfcAdapter.ACTION_NDEF_DISCOVERED
            -> if (configuration.isNfcAllowed) {
                NfcUtils.getNfcTagInfo(intent)?.also { nfcTagInfo ->
                    Timber.d("NFC tag detected: $nfcTagInfo")

                    // Copied into a local so the nullable property can be smart-cast and invoked.
                    // A custom handler takes the tag instead of the resolver.
                    val customNfcHandler = customNfcHandler
                    if (customNfcHandler != null) {
                        customNfcHandler(nfcTagInfo)
                    } else {
                        handleNfcEvent(nfcResolver.resolveNfcTagInfo(nfcTagInfo))
                    }
                }
            }
            Intent.ACTION_VIEW -> {
                intent.data?.also { handleDeepLink(it) }
            }
            ACTION_HANDLE_STARTTIMETRACKING_FAILURE -> {
                // The failure arrives as a serializable extra. A missing or differently typed
                // extra yields null, and nothing is shown.
                IntentCompat.getSerializableExtra(intent, EXTRA_STARTTIMETRACKING_EXCEPTION, StartTimetrackingException::class.java)?.let {
                    handleSwitchTaskFailure(it)
                }
            }
        }

        // Checked independently of the action, so any intent carrying these extras is logged.
        if (intent.hasExtra("EXTRA_LAUNCHED_BY_REENGAGE_NOTIFICATION")) {
            analytics.logEvent("onboarding_reengage_notification_openapp")
        }

        if (intent.hasExtra("EXTRA_LAUNCHED_BY_REENGAGE_WEEKLY_SUMMARY_NOTIFICATION")) {
            analytics.logEvent("weekly_sum_notification_open_app")
            // Opens working-time statistics for the logged-in user, dated one week back as
            // adjusted by withDayOfWeek.
            mainNavigateTo(R.id.nav_dest_working_time_statistics, bundleOf(
                "userId" to userRepository.loggedInUserId,
                "date" to Day.today().minusWeeks(1).withDayOfWeek(5)
            ))
        }
    }

    private fun pickAndStartTask() {
        // Offers only live-trackable tasks; the chosen task is started through the live
        // timetracking view model.
        NodePicker.pickTask(
            pickerHost = this,
            liveTrackableTasksOnly = true,
            allowStartingTasks = true
        ) { selectedTask ->
            liveTimetrackingViewModel.startTask(selectedTask)
        }
    }

    private fun handleNfcEvent(nfcEvent: NfcResolver.NfcEvent?) {
        // A null event returns early. Each branch relies on the resolver having filled the field
        // for its type, and the !! throws otherwise. The TASK branch passes the task as it is,
        // even when null.
        when (nfcEvent?.type ?: return) {
            NfcResolver.NfcEventType.UNKNOWN -> confirmRegisterUnknownNfcTag(nfcEvent.nfcTagInfo!!)
            NfcResolver.NfcEventType.URI -> handleDeepLink(nfcEvent.uri!!)
            NfcResolver.NfcEventType.USER -> showAlert(nfcEvent.user!!.fullName)

            NfcResolver.NfcEventType.TASK -> liveTimetrackingViewModel.switchToTaskPerNfc(nfcEvent.task)

            NfcResolver.NfcEventType.PROJECT -> goToProjectPerNfc(nfcEvent.project!!)
            NfcResolver.NfcEventType.ERROR -> {
                val nfcError = nfcEvent.nfcError!!
                showAlert(nfcError.stringRes, *nfcError.formatArgs)
            }
        }
    }

    private fun handleDeepLink(uri: Uri) {
        AnalyticsEvents.logDeepLink(analytics, uri)
        // Only the last path segment selects the action, and a URI without path segments does
        // nothing. Segments not listed below are ignored.
        when (uri.pathSegments?.lastOrNull() ?: return) {
            "start-live-timer" -> {
                // Example: a path ending in start-live-timer with taskId=42 calls
                // startTaskPerNfc(42). A missing or non-numeric taskId becomes 0.
                val taskId = uri.getQueryParameter("taskId")?.toIntOrNull() ?: 0
                liveTimetrackingViewModel.startTaskPerNfc(taskId)
            }

            "share-task" -> {
                val taskId = uri.getQueryParameter("taskId")?.toIntOrNull() ?: 0
                liveTimetrackingViewModel.startTaskPerNfc(taskId, "share")
            }

            "start-stop-live-timer" -> {
                val taskId = uri.getQueryParameter("taskId")?.toIntOrNull() ?: 0
                liveTimetrackingViewModel.startOrStopTaskPerNfc(taskId)
            }

            "stop-live-timer" -> {
                // Passes null as the task to switch to, with no taskId read from the URI.
                liveTimetrackingViewModel.switchToTaskPerNfc(null)
            }

            "timesheetreport" -> {
                mainNavigateTo(R.id.nav_dest_timesheet_report)
            }

            "geofences" -> {
                mainNavigateTo(R.id.nav_dest_geofences)
            }
        }
    }

    private fun confirmRegisterUnknownNfcTag(nfcTagInfo: NfcUtils.NfcTagInfo) {
        // Yes opens the NFC tag screen with the tag id and whether the tag carries a URI; No only
        // closes the dialog.
        showSingularDialog(
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.nfc_unknowntagdialog_title)
                .setMessage(R.string.nfc_unknowntagdialog_message)
                .setPositiveButton(R.string.action_yes) { _, _ ->
                    mainNavigateTo(
                        R.id.nav_dest_nfctags, bundleOf(
                            "unknownTagId" to nfcTagInfo.tagId,
                            "unknownTagHasUri" to (nfcTagInfo.uri != null)
                        )
                    )
                }
                .setNegativeButton(R.string.action_no, null)
                .create()
        )
    }

    private fun goToProjectPerNfc(project: Node) {
        // ARG_FORCE_NAVIGATION makes mainNavigateTo navigate even when projects and tasks is
        // already shown, so the new project id is applied. Because the args are non-empty, saved
        // state is not restored.
        val args = bundleOf(
            "action" to "navigateToProject",
            "initialProjectId" to project.id,
            "allowStartingTasks" to true,
            ARG_FORCE_NAVIGATION to true
        )

        // When navigation to the task list is not allowed, two more flags are merged into the same
        // bundle.
        if (!configuration.isNavigationToTaskListAllowed) {
            args.putAll(
                bundleOf(
                    "useInitialProjectAsRoot" to true,
                    "showAllCategoryOnly" to true
                )
            )
        }

        mainNavigateTo(R.id.nav_dest_projects_and_tasks, args)
    }

    private fun handleSwitchTaskFailure(throwable: Throwable) {
        showSwitchTaskAlert(throwable) {
            liveTimetrackingViewModel.retryStartTimetracking(it)
        }
    }

    fun showSwitchTaskAlert(throwable: Throwable, retryCallback: (Timetracking) -> Unit) {
        // Only a StartTimetrackingException gets a tailored dialog. The geofence case wins over a
        // closed task when both flags are set, and any other throwable goes to the generic
        // showAlert.
        val timetrackingThrowable = throwable.takeIf { it is StartTimetrackingException } as? StartTimetrackingException
        when {
            timetrackingThrowable?.isOutsideGeofences == true -> {
                showOutsideGeofencesAlert(timetrackingThrowable.timetracking, retryCallback)
            }
            timetrackingThrowable?.isTaskClosed == true -> {
                showAlert(R.string.timetracking_readonlyreason_taskclosed_label)
            }

            else -> showAlert(throwable)
        }
    }

    private fun showOutsideGeofencesAlert(pendingTimetracking: Timetracking, retryCallback: (Timetracking) -> Unit) {
        // An earlier geofence alert is dismissed first, so repeated failures do not stack dialogs.
        geofenceAlertDialog?.dismiss()
        // The neutral button's listener is replaced after show, so tapping it runs the custom code
        // instead of the builder's null listener. That code opens the geofence map in
        // VIEW_AFFECTING mode for the pending task, then dismisses the dialog itself.
        geofenceAlertDialog = MaterialAlertDialogBuilder(this)
            .setTitle(R.string.projectstasks_cannotstartoutsidegeofences_dialog_title)
            .setMessage(R.string.projectstasks_cannotstartoutsidegeofences_dialog_message)
            .setPositiveButton(R.string.general_retry_start_tracking_action) { _, _ ->
                locationTracker.get().requestLocationCorrection()
                // Runs after a location correction has been requested, and hands the same pending
                // timetracking back to the caller's retry callback.
                retryCallback(pendingTimetracking)
            }
            .setNegativeButton(R.string.action_cancel, null)
            .setNeutralButton(R.string.projectstasks_showaffectinggeofences_short_action, null)
            .show()
            .also { dialog ->
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                    .setOnClickListener {
                        val args = bundleOf("mode" to GeofencesMapViewModel.Mode.VIEW_AFFECTING, "nodeId" to pendingTimetracking.taskId)
                        navController.navigate(
                            R.id.nav_dest_geofences_map, args, NavigationHelper.fullscreenDialogTransitionAnimOptions
                        )
                        dialog.dismiss()
                    }
            }
    }

    private fun setupWindowInsetsHandling() {
        views.root.dodgeSoftKeyboard()

        // The sync indicator and consent banner take the bottom system-bar inset only while the
        // bar is gone; while it is visible, the bar handles that inset itself.
        views.syncState.extendBottomPaddingByWindowInsetsIf { views.bottomNavigation.isGone }
        views.consentbanner.root.extendBottomPaddingByWindowInsetsIf { views.bottomNavigation.isGone }

        /**
         * The bottom navigation is system bars aware, however, since it is in a constraint layout,
         * the main container view would also receive non-zero window insets for it but that is not
         * correct. The main container view should get the window insets only if the bottom
         * navigation is not visible.
         */
        views.fragmentContainer.doOnApplyWindowInsets { _, insets, _ ->
            if (views.bottomNavigation.isVisible) {
                // Example: with a 48 px bottom system-bar inset and the bar visible, the container
                // keeps its left, top and right insets but gets a bottom of 0. With the bar gone,
                // it receives the insets unchanged. The animation end handler re-requests insets
                // so this branch is evaluated again after each slide.
                val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                WindowInsetsCompat.Builder(insets).setInsets(
                    WindowInsetsCompat.Type.systemBars(),
                    Insets.of(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, 0)
                ).build()
            } else {
                insets
            }
        }
    }

    companion object {
        /**
         * Intent actions that handleIntent maps to screens or actions; an intent with any other
         * action only gets the extras checks.
         */
        const val ACTION_BROWSE_PROJECTS_AND_TASKS = "com.fendatro.BROWSE_PROJECTS_AND_TASKS"
        const val ACTION_SHOW_NOTIFICATIONS = "com.fendatro.SHOW_NOTIFICATIONS"
        const val ACTION_SHOW_DASHBOARD = "com.fendatro.SHOW_DASHBOARD"
        const val ACTION_SHOW_MESSAGES = "com.fendatro.SHOW_MESSAGES"
        const val ACTION_PICK_TASK = "com.fendatro.PICK_TASK"
        const val ACTION_SHOW_NOTIFICATION = "com.fendatro.SHOW_NOTIFICATION"
        const val ACTION_HANDLE_STARTTIMETRACKING_FAILURE = "com.fendatro.HANDLE_STARTTIMETRACKING_FAILURE"

        /**
         * Extra that carries the StartTimetrackingException for
         * ACTION_HANDLE_STARTTIMETRACKING_FAILURE.
         */
        const val EXTRA_STARTTIMETRACKING_EXCEPTION = "EXTRA_STARTTIMETRACKING_EXCEPTION"

        /**
         * Bundle key under which isIntentHandled survives recreation.
         */
        const val KEY_IS_INTENT_HANDLED = "com.fendatro.isIntentHandled"

        /**
         * mainNavigateTo checks only that this key is present in the args, not its value.
         */
        const val ARG_FORCE_NAVIGATION = "FORCE_NAVIGATION"
    }
}
