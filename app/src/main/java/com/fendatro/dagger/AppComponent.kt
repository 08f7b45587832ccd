/*
 * Declares the application-level Dagger graph: the generated implementation combines the bindings
 * of AppModule with whatever LibraryComponent and AppBaseComponent expose, and hands them out only
 * through members-injection methods. Each activity, fragment, view model, adapter, worker,
 * receiver or helper with injected fields calls the overload matching its own class, and the
 * generated code fills those fields from the graph. Because the component is AppScope, the scoped
 * bindings of AppModule (the App, SyncScheduler and AppPrefs) are created once per component
 * instance, so all targets injected from the same component share them.
 */
package com.fendatro.dagger

import com.fendatro.App
import com.fendatro.BaseFragment
import com.fendatro.MainActivity
import com.fendatro.MainViewModel
import com.fendatro.UpdateCompletionWorker
import com.fendatro.account.AboutViewModel
import com.fendatro.account.SettingsViewModel
import com.fendatro.appbase.dagger.AppBaseComponent
import com.fendatro.appwidgets.AbstractTaskListAppWidgetProvider
import com.fendatro.appwidgets.TaskListAppWidgetService
import com.fendatro.compliancereport.ComplianceReportViewModel
import com.fendatro.dashboard.DashboardAbsencesViewModel
import com.fendatro.dashboard.DashboardComplianceViewModel
import com.fendatro.dashboard.DashboardConfigurationViewModel
import com.fendatro.dashboard.DashboardExploreFeaturesFragment
import com.fendatro.dashboard.DashboardLiveTimetrackingFragment
import com.fendatro.dashboard.DashboardMessageViewModel
import com.fendatro.dashboard.DashboardNotificationFragment
import com.fendatro.dashboard.DashboardNotificationViewModel
import com.fendatro.dashboard.DashboardRecentTasksFragment
import com.fendatro.dashboard.DashboardTeamtrackingViewModel
import com.fendatro.dashboard.DashboardUserInfoFragment
import com.fendatro.dashboard.DashboardViewModel
import com.fendatro.dashboard.DashboardWhatsNewFragment
import com.fendatro.geofences.GeofenceDetailsViewModel
import com.fendatro.geofences.GeofencesMapViewModel
import com.fendatro.geofences.GeofencesViewModel
import com.fendatro.geofences.GeofencingManagementViewModel
import com.fendatro.leavemanagement.AbsenceCalendarsViewModel
import com.fendatro.leavemanagement.AbsenceSyncHelper
import com.fendatro.leavemanagement.SingleAbsenceBanViewModel
import com.fendatro.leavemanagement.usercalendar.UserCalendarViewModel
import com.fendatro.leavemanagement.usergroupcalendars.UserAdapter
import com.fendatro.leavemanagement.usergroupcalendars.UsergroupCalendarPageFragment
import com.fendatro.leavemanagement.usergroupcalendars.UsergroupCalendarViewModel
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.dagger.LibraryComponent
import com.fendatro.library.util.Configuration
import com.fendatro.livetimetracking.LiveTimetrackingAppWidgetProvider
import com.fendatro.livetimetracking.LiveTimetrackingViewModel
import com.fendatro.messages.MessageFilterPicker
import com.fendatro.messages.MessageFormViewModel
import com.fendatro.messages.MessagesViewModel
import com.fendatro.navigation.MoreFragment
import com.fendatro.navigation.MoreViewModel
import com.fendatro.navigation.NavigationItemRepository
import com.fendatro.nfc.NfcTagConfigurationActivity
import com.fendatro.nfc.NfcTagConfigurationViewModel
import com.fendatro.nfc.NfcTagsViewModel
import com.fendatro.nodetimestatistics.NodeTimeStatisticsViewModel
import com.fendatro.notifications.NotificationFilterPicker
import com.fendatro.notifications.NotificationViewHelper
import com.fendatro.notifications.NotificationViewModel
import com.fendatro.onboarding.Reengager
import com.fendatro.onboarding.WeeklySummaryReengager
import com.fendatro.projectsandtasks.AbstractNodesListFragment
import com.fendatro.projectsandtasks.NodeBottomsheetFragment
import com.fendatro.projectsandtasks.NodeFormViewModel
import com.fendatro.projectsandtasks.NodePicker
import com.fendatro.projectsandtasks.ProjectsAndTasksListAdapter
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel
import com.fendatro.requests.RequestsViewModel
import com.fendatro.shortcuts.ShortcutWorker
import com.fendatro.signup.SignupCompletionActivity
import com.fendatro.signup.SignupCompletionViewModel
import com.fendatro.signup.SignupViewModel
import com.fendatro.statusoverview.AvatarOverlayFragment
import com.fendatro.statusoverview.BaseUserStatusViewModel
import com.fendatro.statusoverview.CreateUserViewModel
import com.fendatro.statusoverview.StatusOverviewFilterFragment
import com.fendatro.statusoverview.StatusOverviewViewModel
import com.fendatro.statusoverview.UserDetailsTimetrackingsViewModel
import com.fendatro.statusoverview.UserDetailsViewModel
import com.fendatro.sync.BootCompletedReceiver
import com.fendatro.sync.LoginWorker
import com.fendatro.sync.MainSyncHelper
import com.fendatro.sync.MainSyncWorker
import com.fendatro.sync.PermissionSyncHelper
import com.fendatro.sync.SyncScheduler
import com.fendatro.timeplanning.BaseTimePlanningViewModel
import com.fendatro.timeplanning.TimePlanningDayFragment
import com.fendatro.timeplanning.TimePlanningSyncHelper
import com.fendatro.timeplanning.TimePlanningViewModel
import com.fendatro.timesheetreport.TimesheetReportBaseViewModel
import com.fendatro.timesheetreport.TimesheetReportViolationsViewModel
import com.fendatro.timetracking.ChangeTimetrackingRequestViewModel
import com.fendatro.timetracking.TimetrackingDayFragment
import com.fendatro.timetracking.TimetrackingDetailsViewModel
import com.fendatro.timetracking.TimetrackingSplitViewModel
import com.fendatro.timetracking.TimetrackingValidator
import com.fendatro.timetracking.TimetrackingViewModel
import com.fendatro.utils.profileimage.ProfileImageEditorActivity
import com.fendatro.utils.profileimage.ProfileImageEditorViewModel
import com.fendatro.workingtimestatistics.WorkingTimeStatisticsPageFragment
import com.fendatro.workingtimestatistics.WorkingTimeStatisticsViewModel

import dagger.Component

/**
 * Because LibraryComponent and AppBaseComponent are listed as dependencies rather than
 * subcomponents, only the objects they expose through their own provision methods are reachable
 * here; a type they bind internally but do not expose cannot be injected into any target below.
 * The generated builder must receive an instance of each dependency and of AppModule, whose
 * constructor needs the App, before the component can be built.
 */
@AppScope
@Component(modules = [AppModule::class], dependencies = [LibraryComponent::class, AppBaseComponent::class])
interface AppComponent {

    /**
     * Members injection in Dagger works on the declared parameter type, not the runtime class:
     * passing a subclass of BaseFragment here fills only the fields declared in BaseFragment and
     * its supertypes, while fields declared in the subclass stay unset, and a lateinit one would
     * then throw when first read. The deprecation turns every call into a compiler warning so that
     * subclasses get their own overload instead.
     */
    @Deprecated("Not really deprecated, but must only be used with {@link BaseFragment}.\n" +
            "      Make sure you do not use this method for sub classes of BaseFragment,\n" +
            "      but create specific init() methods for each sub class.")
    fun inject(target: BaseFragment)
    /**
     * Each overload is chosen at compile time from the static type of the argument, so a call like
     * inject(this) resolves to the most specific matching overload; a class with no overload of
     * its own but a listed supertype silently falls back to that supertype's injection.
     */
    fun inject(target: MainActivity)
    /**
     * SyncScheduler is also provided by AppModule, but Dagger does not members-inject objects
     * returned from a provides method, so the fields of that instance are set only if this
     * overload is called on it.
     */
    fun inject(target: SyncScheduler)
    /**
     * App is also the instance AppModule hands out, so its fields can be injected only after a
     * component holding that same App has been built.
     */
    fun inject(target: App)
    fun inject(target: ProjectsAndTasksListAdapter)
    /**
     * AbstractNodesListFragment is abstract, so this overload is only reached with a subclass
     * instance, and only the fields declared in AbstractNodesListFragment and above are filled.
     */
    fun inject(target: AbstractNodesListFragment)
    fun inject(target: MainSyncHelper)
    fun inject(target: MainViewModel)
    fun inject(target: ProjectsAndTasksViewModel)
    fun inject(target: PermissionSyncHelper)
    fun inject(target: TimetrackingDetailsViewModel)
    fun inject(target: TimetrackingDayFragment)
    fun inject(target: ChangeTimetrackingRequestViewModel)
    fun inject(target: LiveTimetrackingAppWidgetProvider)
    fun inject(target: LiveTimetrackingViewModel)
    fun inject(target: TimetrackingViewModel)
    fun inject(target: UserAdapter)
    fun inject(target: SingleAbsenceBanViewModel)
    fun inject(target: AbsenceSyncHelper)
    fun inject(target: LoginWorker)
    fun inject(target: AbsenceCalendarsViewModel)
    fun inject(target: GeofencesViewModel)
    fun inject(target: GeofencingManagementViewModel)
    fun inject(target: GeofencesMapViewModel)
    fun inject(target: GeofenceDetailsViewModel)
    fun inject(target: TimetrackingValidator)
    fun inject(target: WorkingTimeStatisticsPageFragment)
    fun inject(target: WorkingTimeStatisticsViewModel)
    fun inject(target: BootCompletedReceiver)
    fun inject(target: NfcTagConfigurationViewModel)
    fun inject(target: NfcTagConfigurationActivity)
    fun inject(target: NfcTagsViewModel)
    fun inject(target: SettingsViewModel)
    fun inject(target: DashboardUserInfoFragment)
    fun inject(target: DashboardExploreFeaturesFragment)
    fun inject(target: DashboardNotificationFragment)
    fun inject(target: DashboardLiveTimetrackingFragment)
    fun inject(target: DashboardTeamtrackingViewModel)
    fun inject(target: DashboardWhatsNewFragment)
    fun inject(target: NavigationItemRepository)
    fun inject(target: StatusOverviewViewModel)
    fun inject(target: DashboardAbsencesViewModel)
    fun inject(target: SignupViewModel)
    fun inject(target: MessagesViewModel)
    fun inject(target: ComplianceReportViewModel)
    fun inject(target: TaskListAppWidgetService)
    fun inject(target: AbstractTaskListAppWidgetProvider)
    fun inject(target: NotificationViewModel)
    fun inject(target: RequestsViewModel)
    fun inject(target: CreateUserViewModel)
    /**
     * Configuration is also a parameter of AppModule.provideAppPrefs; that parameter is resolved
     * from the graph, whereas this overload only fills the injected fields of an instance the
     * caller already holds.
     */
    fun inject(target: Configuration)
    fun inject(target: DashboardComplianceViewModel)
    /**
     * Nested worker classes need overloads of their own; an overload for Reengager itself would
     * not reach fields declared in ReengageWorker.
     */
    fun inject(target: Reengager.ReengageWorker)
    fun inject(target: WeeklySummaryReengager.ReengageWeeklySummaryWorker)
    fun inject(target: TimetrackingSplitViewModel)
    fun inject(target: DashboardConfigurationViewModel)
    fun inject(target: NodePicker)
    fun inject(target: MoreViewModel)
    fun inject(target: MoreFragment)
    fun inject(target: UserCalendarViewModel)
    fun inject(target: TimePlanningViewModel)
    fun inject(target: TimePlanningDayFragment)
    fun inject(target: UsergroupCalendarPageFragment)
    fun inject(target: DashboardRecentTasksFragment)
    fun inject(target: DashboardMessageViewModel)
    fun inject(target: NotificationFilterPicker)
    fun inject(target: TimesheetReportViolationsViewModel)
    fun inject(target: TimesheetReportBaseViewModel)
    fun inject(target: MessageFilterPicker)
    fun inject(target: ShortcutWorker)
    fun inject(target: ProfileImageEditorViewModel)
    fun inject(target: ProfileImageEditorActivity)
    fun inject(target: MessageFormViewModel)
    fun inject(target: AboutViewModel)
    fun inject(target: StatusOverviewFilterFragment)
    fun inject(target: NodeBottomsheetFragment)
    fun inject(target: AvatarOverlayFragment)
    fun inject(target: UserDetailsViewModel)
    fun inject(target: NodeFormViewModel)
    fun inject(target: NodeTimeStatisticsViewModel)
    fun inject(target: UserDetailsTimetrackingsViewModel)
    fun inject(target: SignupCompletionViewModel)
    fun inject(target: UsergroupCalendarViewModel)
    /**
     * ListAdapter is a nested type separate from the fragment, so injecting the fragment does not
     * reach the adapter's fields; each needs its own call.
     */
    fun inject(target: UsergroupCalendarPageFragment.ListAdapter)
    fun inject(target: SignupCompletionActivity)
    fun inject(target: DashboardNotificationViewModel)
    fun inject(target: DashboardViewModel)
    /**
     * A subclass instance passed to either of these two base view model overloads receives only
     * the fields these types and their supertypes declare, as in the BaseFragment case.
     */
    fun inject(target: BaseTimePlanningViewModel)
    fun inject(target: BaseUserStatusViewModel)
    fun inject(target: TimePlanningSyncHelper)
    fun inject(target: UpdateCompletionWorker)
    fun inject(target: NotificationViewHelper)
    /**
     * A new injectable class needs an overload here; without one, calling inject with it fails to
     * compile unless it falls back to a listed supertype.
     */
    fun inject(target: MainSyncWorker)
}
