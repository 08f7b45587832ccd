/*
 * Assembles the application's object graph on top of two components that are already built.
 * Builder collects an AppModule, a LibraryComponent and an AppBaseComponent, and build() returns
 * an AppComponentImpl whose inject methods fill the fields of activities, fragments, view models,
 * workers and widget classes. The constructor wires the Provider fields in two passes, initialize
 * and then initialize2, and each factory receives only providers assigned before it. A provider
 * wrapped in DoubleCheck.provider creates its object on the first get() and reuses it for the life
 * of the component. Small nested bridge classes forward each get() to the upstream component. Each
 * private inject method calls the *_MembersInjector static setters, base class first, and hands
 * some dependencies over at once and others as Dagger Lazy values that are resolved only when the
 * target reads them.
 */
package com.fendatro.dagger;

import android.content.Context;
import android.content.Intent;

import com.fendatro.App;
import com.fendatro.AppMigrator;
import com.fendatro.AppPrefs;
import com.fendatro.App_MembersInjector;
import com.fendatro.BaseFragment;
import com.fendatro.BaseFragment_MembersInjector;
import com.fendatro.MainActivity;
import com.fendatro.MainActivity_MembersInjector;
import com.fendatro.MainViewModel;
import com.fendatro.MainViewModel_MembersInjector;
import com.fendatro.UpdateCompletionWorker;
import com.fendatro.UpdateCompletionWorker_MembersInjector;
import com.fendatro.account.AboutViewModel;
import com.fendatro.account.AboutViewModel_MembersInjector;
import com.fendatro.account.SettingsViewModel;
import com.fendatro.account.SettingsViewModel_MembersInjector;
import com.fendatro.appbase.AbstractFendaTroActivity_MembersInjector;
import com.fendatro.appbase.AbstractFendaTroApplication_MembersInjector;
import com.fendatro.appbase.AbstractFendaTroFragment_MembersInjector;
import com.fendatro.appbase.AppBasePrefs;
import com.fendatro.appbase.BaseUpdateCompletionWorker_MembersInjector;
import com.fendatro.appbase.bottomsheets.AbstractBottomSheetMenuFragment_MembersInjector;
import com.fendatro.appbase.dagger.AppBaseComponent;
import com.fendatro.appbase.leavemanagement.BaseAbsencesViewModel_MembersInjector;
import com.fendatro.appbase.login.AbstractLoginWorker_MembersInjector;
import com.fendatro.appbase.utils.AppBaseNotifier;
import com.fendatro.appbase.utils.ImageUtils;
import com.fendatro.appwidgets.AbstractLiveTimetrackingAppWidgetProvider_MembersInjector;
import com.fendatro.appwidgets.AbstractTaskListAppWidgetProvider;
import com.fendatro.appwidgets.AbstractTaskListAppWidgetProvider_MembersInjector;
import com.fendatro.appwidgets.AppWidgetHelper;
import com.fendatro.appwidgets.AppWidgetHelper_Factory;
import com.fendatro.appwidgets.TaskListAppWidgetService;
import com.fendatro.appwidgets.TaskListAppWidgetService_MembersInjector;
import com.fendatro.compliancereport.ComplianceReportViewModel;
import com.fendatro.compliancereport.ComplianceReportViewModel_MembersInjector;
import com.fendatro.dashboard.DashboardAbsencesViewModel;
import com.fendatro.dashboard.DashboardAbsencesViewModel_MembersInjector;
import com.fendatro.dashboard.DashboardComplianceViewModel;
import com.fendatro.dashboard.DashboardComplianceViewModel_MembersInjector;
import com.fendatro.dashboard.DashboardConfigurationViewModel;
import com.fendatro.dashboard.DashboardConfigurationViewModel_MembersInjector;
import com.fendatro.dashboard.DashboardExploreFeaturesFragment;
import com.fendatro.dashboard.DashboardExploreFeaturesFragment_MembersInjector;
import com.fendatro.dashboard.DashboardLiveTimetrackingFragment;
import com.fendatro.dashboard.DashboardMessageViewModel;
import com.fendatro.dashboard.DashboardMessageViewModel_MembersInjector;
import com.fendatro.dashboard.DashboardNotificationFragment;
import com.fendatro.dashboard.DashboardNotificationFragment_MembersInjector;
import com.fendatro.dashboard.DashboardNotificationViewModel;
import com.fendatro.dashboard.DashboardRecentTasksFragment;
import com.fendatro.dashboard.DashboardRecentTasksFragment_MembersInjector;
import com.fendatro.dashboard.DashboardSectionRepository;
import com.fendatro.dashboard.DashboardSectionRepository_Factory;
import com.fendatro.dashboard.DashboardTeamtrackingViewModel;
import com.fendatro.dashboard.DashboardTeamtrackingViewModel_MembersInjector;
import com.fendatro.dashboard.DashboardUserInfoFragment;
import com.fendatro.dashboard.DashboardUserInfoFragment_MembersInjector;
import com.fendatro.dashboard.DashboardViewModel;
import com.fendatro.dashboard.DashboardViewModel_MembersInjector;
import com.fendatro.dashboard.DashboardWhatsNewFragment;
import com.fendatro.dashboard.DashboardWhatsNewFragment_MembersInjector;
import com.fendatro.geofences.GeofenceDetailsViewModel;
import com.fendatro.geofences.GeofenceDetailsViewModel_MembersInjector;
import com.fendatro.geofences.GeofencesMapViewModel;
import com.fendatro.geofences.GeofencesMapViewModel_MembersInjector;
import com.fendatro.geofences.GeofencesViewModel;
import com.fendatro.geofences.GeofencesViewModel_MembersInjector;
import com.fendatro.geofences.GeofencingManagementViewModel;
import com.fendatro.geofences.GeofencingManagementViewModel_MembersInjector;
import com.fendatro.leavemanagement.AbsenceCalendarsViewModel;
import com.fendatro.leavemanagement.AbsenceCalendarsViewModel_MembersInjector;
import com.fendatro.leavemanagement.AbsenceSyncHelper;
import com.fendatro.leavemanagement.AbsenceSyncHelper_MembersInjector;
import com.fendatro.leavemanagement.SingleAbsenceBanViewModel;
import com.fendatro.leavemanagement.SingleAbsenceBanViewModel_MembersInjector;
import com.fendatro.leavemanagement.usercalendar.UserCalendarViewModel;
import com.fendatro.leavemanagement.usercalendar.UserCalendarViewModel_MembersInjector;
import com.fendatro.leavemanagement.usergroupcalendars.UserAdapter;
import com.fendatro.leavemanagement.usergroupcalendars.UserAdapter_MembersInjector;
import com.fendatro.leavemanagement.usergroupcalendars.UsergroupCalendarPageFragment;
import com.fendatro.leavemanagement.usergroupcalendars.UsergroupCalendarViewModel;
import com.fendatro.leavemanagement.usergroupcalendars.UsergroupCalendarViewModel_MembersInjector;
import com.fendatro.library.api.FendaTroClient;
import com.fendatro.library.api.sync.AbstractSyncScheduler_MembersInjector;
import com.fendatro.library.api.sync.AbstractSyncWorker_MembersInjector;
import com.fendatro.library.dagger.LibraryComponent;
import com.fendatro.library.data.model.AppDatabase;
import com.fendatro.library.data.model.LogEntryDAO;
import com.fendatro.library.data.model.MessageDAO;
import com.fendatro.library.data.model.NodeDAO;
import com.fendatro.library.data.model.NotificationDAO;
import com.fendatro.library.location.LocationTracker;
import com.fendatro.library.logging.Analytics;
import com.fendatro.library.managers.AbsenceManager;
import com.fendatro.library.managers.GeofenceRepository;
import com.fendatro.library.managers.LiveTimeTracker;
import com.fendatro.library.managers.LoginManager;
import com.fendatro.library.managers.NfcTransponderRepository;
import com.fendatro.library.managers.ProjectsAndTasksRepository;
import com.fendatro.library.managers.TimesheetRepository;
import com.fendatro.library.managers.TimetrackingRepository;
import com.fendatro.library.managers.Translator;
import com.fendatro.library.managers.TrialAccountRepository;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.persistence.Aggregator;
import com.fendatro.library.persistence.Aggregator_Factory;
import com.fendatro.library.persistence.MultiAggregator;
import com.fendatro.library.util.Configuration;
import com.fendatro.livetimetracking.LiveTimetrackingAppWidgetProvider;
import com.fendatro.livetimetracking.LiveTimetrackingAppWidgetProvider_MembersInjector;
import com.fendatro.livetimetracking.LiveTimetrackingViewModel;
import com.fendatro.livetimetracking.LiveTimetrackingViewModel_MembersInjector;
import com.fendatro.messages.MessageFilterPicker;
import com.fendatro.messages.MessageFilterPicker_MembersInjector;
import com.fendatro.messages.MessageFormViewModel;
import com.fendatro.messages.MessageFormViewModel_MembersInjector;
import com.fendatro.messages.MessageRepository;
import com.fendatro.messages.MessageRepository_Factory;
import com.fendatro.messages.MessagesViewModel;
import com.fendatro.messages.MessagesViewModel_MembersInjector;
import com.fendatro.navigation.MoreFragment;
import com.fendatro.navigation.MoreViewModel;
import com.fendatro.navigation.MoreViewModel_MembersInjector;
import com.fendatro.navigation.NavigationItemRepository;
import com.fendatro.navigation.NavigationItemRepository_Factory;
import com.fendatro.nfc.NfcResolver;
import com.fendatro.nfc.NfcResolver_Factory;
import com.fendatro.nfc.NfcTagConfigurationActivity;
import com.fendatro.nfc.NfcTagConfigurationActivity_MembersInjector;
import com.fendatro.nfc.NfcTagConfigurationViewModel;
import com.fendatro.nfc.NfcTagConfigurationViewModel_MembersInjector;
import com.fendatro.nfc.NfcTagsViewModel;
import com.fendatro.nfc.NfcTagsViewModel_MembersInjector;
import com.fendatro.nodetimestatistics.NodeTimeStatisticsRepository;
import com.fendatro.nodetimestatistics.NodeTimeStatisticsRepository_Factory;
import com.fendatro.nodetimestatistics.NodeTimeStatisticsViewModel;
import com.fendatro.nodetimestatistics.NodeTimeStatisticsViewModel_MembersInjector;
import com.fendatro.notifications.NotificationAppearances;
import com.fendatro.notifications.NotificationAppearances_Factory;
import com.fendatro.notifications.NotificationFilterPicker;
import com.fendatro.notifications.NotificationFilterPicker_MembersInjector;
import com.fendatro.notifications.NotificationRepository;
import com.fendatro.notifications.NotificationRepository_Factory;
import com.fendatro.notifications.NotificationViewHelper;
import com.fendatro.notifications.NotificationViewHelper_MembersInjector;
import com.fendatro.notifications.NotificationViewModel;
import com.fendatro.notifications.NotificationViewModel_MembersInjector;
import com.fendatro.onboarding.AppStartsTracker;
import com.fendatro.onboarding.AppStartsTracker_Factory;
import com.fendatro.onboarding.InAppReviewPrompter;
import com.fendatro.onboarding.InAppReviewPrompter_Factory;
import com.fendatro.onboarding.OnboardingPrefs;
import com.fendatro.onboarding.OnboardingPrefs_Factory;
import com.fendatro.onboarding.Reengager;
import com.fendatro.onboarding.Reengager_Factory;
import com.fendatro.onboarding.Reengager_ReengageWorker_MembersInjector;
import com.fendatro.onboarding.RunningTimerNotificationHinter;
import com.fendatro.onboarding.RunningTimerNotificationHinter_Factory;
import com.fendatro.onboarding.WeeklySummaryReengager;
import com.fendatro.onboarding.WeeklySummaryReengager_Factory;
import com.fendatro.onboarding.WeeklySummaryReengager_ReengageWeeklySummaryWorker_MembersInjector;
import com.fendatro.projectsandtasks.AbstractNodesListFragment;
import com.fendatro.projectsandtasks.NodeBottomsheetFragment;
import com.fendatro.projectsandtasks.NodeFormViewModel;
import com.fendatro.projectsandtasks.NodeFormViewModel_MembersInjector;
import com.fendatro.projectsandtasks.NodePicker;
import com.fendatro.projectsandtasks.NodePicker_MembersInjector;
import com.fendatro.projectsandtasks.ProjectsAndTasksListAdapter;
import com.fendatro.projectsandtasks.ProjectsAndTasksListAdapter_MembersInjector;
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel;
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel_MembersInjector;
import com.fendatro.requests.RequestsViewModel;
import com.fendatro.requests.RequestsViewModel_MembersInjector;
import com.fendatro.shortcuts.ShortcutManager;
import com.fendatro.shortcuts.ShortcutManager_Factory;
import com.fendatro.shortcuts.ShortcutWorker;
import com.fendatro.shortcuts.ShortcutWorker_MembersInjector;
import com.fendatro.signup.SignupCompletionActivity;
import com.fendatro.signup.SignupCompletionActivity_MembersInjector;
import com.fendatro.signup.SignupCompletionViewModel;
import com.fendatro.signup.SignupCompletionViewModel_MembersInjector;
import com.fendatro.signup.SignupViewModel;
import com.fendatro.signup.SignupViewModel_MembersInjector;
import com.fendatro.statusoverview.AvatarOverlayFragment;
import com.fendatro.statusoverview.AvatarOverlayFragment_MembersInjector;
import com.fendatro.statusoverview.BaseUserStatusViewModel;
import com.fendatro.statusoverview.BaseUserStatusViewModel_MembersInjector;
import com.fendatro.statusoverview.CreateUserViewModel;
import com.fendatro.statusoverview.CreateUserViewModel_MembersInjector;
import com.fendatro.statusoverview.StatusOverviewFilterFragment;
import com.fendatro.statusoverview.StatusOverviewFilterFragment_MembersInjector;
import com.fendatro.statusoverview.StatusOverviewViewModel;
import com.fendatro.statusoverview.StatusOverviewViewModel_MembersInjector;
import com.fendatro.statusoverview.UserDetailsTimetrackingsViewModel;
import com.fendatro.statusoverview.UserDetailsTimetrackingsViewModel_MembersInjector;
import com.fendatro.statusoverview.UserDetailsViewModel;
import com.fendatro.sync.BootCompletedReceiver;
import com.fendatro.sync.LoginWorker;
import com.fendatro.sync.LoginWorker_MembersInjector;
import com.fendatro.sync.MainSyncHelper;
import com.fendatro.sync.MainSyncHelper_MembersInjector;
import com.fendatro.sync.MainSyncMigrator;
import com.fendatro.sync.MainSyncMigrator_Factory;
import com.fendatro.sync.MainSyncWorker;
import com.fendatro.sync.MainSyncWorker_MembersInjector;
import com.fendatro.sync.PermissionSyncHelper;
import com.fendatro.sync.PermissionSyncHelper_MembersInjector;
import com.fendatro.sync.SyncScheduler;
import com.fendatro.timeplanning.BaseTimePlanningViewModel;
import com.fendatro.timeplanning.BaseTimePlanningViewModel_MembersInjector;
import com.fendatro.timeplanning.TimePlanningDayFragment;
import com.fendatro.timeplanning.TimePlanningSyncHelper;
import com.fendatro.timeplanning.TimePlanningViewModel;
import com.fendatro.timesheetreport.TimesheetReportBaseViewModel;
import com.fendatro.timesheetreport.TimesheetReportBaseViewModel_MembersInjector;
import com.fendatro.timesheetreport.TimesheetReportViolationsViewModel;
import com.fendatro.timesheetreport.TimesheetReportViolationsViewModel_MembersInjector;
import com.fendatro.timetracking.ChangeTimetrackingRequestViewModel;
import com.fendatro.timetracking.ChangeTimetrackingRequestViewModel_MembersInjector;
import com.fendatro.timetracking.TimetrackingDayFragment;
import com.fendatro.timetracking.TimetrackingDetailsViewModel;
import com.fendatro.timetracking.TimetrackingDetailsViewModel_MembersInjector;
import com.fendatro.timetracking.TimetrackingItemRepository;
import com.fendatro.timetracking.TimetrackingItemRepository_Factory;
import com.fendatro.timetracking.TimetrackingSplitViewModel;
import com.fendatro.timetracking.TimetrackingSplitViewModel_MembersInjector;
import com.fendatro.timetracking.TimetrackingValidator;
import com.fendatro.timetracking.TimetrackingValidator_MembersInjector;
import com.fendatro.timetracking.TimetrackingViewModel;
import com.fendatro.timetracking.TimetrackingViewModel_MembersInjector;
import com.fendatro.utils.Notifier;
import com.fendatro.utils.Notifier_Factory;
import com.fendatro.utils.profileimage.ProfileImageEditorActivity;
import com.fendatro.utils.profileimage.ProfileImageEditorActivity_MembersInjector;
import com.fendatro.utils.profileimage.ProfileImageEditorViewModel;
import com.fendatro.utils.profileimage.ProfileImageEditorViewModel_MembersInjector;
import com.fendatro.workingtimestatistics.WorkingTimeStatisticsPageFragment;
import com.fendatro.workingtimestatistics.WorkingTimeStatisticsViewModel;
import com.fendatro.workingtimestatistics.WorkingTimeStatisticsViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holds only the static entry point. The private constructor means this class is never
 * instantiated, so every component comes from builder() followed by build().
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  /**
   * Each call returns a new Builder with all three slots null, so values set on one builder never
   * leak into another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three inputs AppComponentImpl needs. The setters may be called in any order and
   * more than once, and the last non-null value wins. Nothing is checked for completeness until
   * build(), so a half-filled builder is harmless until then.
   */
  public static final class Builder {
    /**
     * Source of the AppModule_* factories for App, AppPrefs and SyncScheduler. It stays null until
     * appModule(...) is called.
     */
    private AppModule appModule;

    /**
     * Later kept by AppComponentImpl and asked for most services during each injection. The
     * answers are never cached in this class, except where a Lazy or a DoubleCheck stores them.
     */
    private LibraryComponent libraryComponent;

    /**
     * Later asked for imageUtils, translationUtil, pickerHelper, appBasePrefs, appBaseNotifier,
     * userInteractionTracker and abstractFendaTroApplication while members are injected.
     */
    private AppBaseComponent appBaseComponent;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException at once on null, so a missing module
     * shows up here rather than at the first injection. Returns this so the calls can be chained.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Rejects null like the other setters. A second call silently replaces the first component,
     * and only the last one reaches build().
     */
    public Builder libraryComponent(LibraryComponent libraryComponent) {
      this.libraryComponent = Preconditions.checkNotNull(libraryComponent);
      return this;
    }

    /**
     * Same null rule. The stored AppBaseComponent is passed unchanged to AppComponentImpl, which
     * reads from it on every injection that needs a UI helper or AppBasePrefs.
     */
    public Builder appBaseComponent(AppBaseComponent appBaseComponent) {
      this.appBaseComponent = Preconditions.checkNotNull(appBaseComponent);
      return this;
    }

    /**
     * Checks the slots in declaration order and throws IllegalStateException naming the first one
     * still unset. For example, a builder given only appModule fails on LibraryComponent and never
     * reaches the AppBaseComponent check. Each successful call makes a new AppComponentImpl, so
     * two build() calls on one builder give two graphs that do not share their DoubleCheck
     * instances.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(libraryComponent, LibraryComponent.class);
      Preconditions.checkBuilderRequirement(appBaseComponent, AppBaseComponent.class);
      return new AppComponentImpl(appModule, libraryComponent, appBaseComponent);
    }
  }

  /**
   * Implements AppComponent by owning the Provider graph and one private inject method for each
   * target type. Its state is the Provider fields plus the two upstream components. The providers
   * are assigned only during construction. DoubleCheck's double-checked locking makes each cached
   * object be created once, even if two threads ask for it at the same time.
   */
  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Bridge to libraryComponent.configuration(), which asks the upstream component again on every
     * get(). It is passed to many factories and wrapped in a Lazy for App and for both
     * widget-provider paths.
     */
    Provider<Configuration> configurationProvider;

    /**
     * Bridge to libraryComponent.context(). The factories for OnboardingPrefs, AppPrefs,
     * NotificationAppearances, NavigationItemRepository, both reengagers, AppWidgetHelper and
     * ShortcutManager capture it.
     */
    Provider<Context> contextProvider;

    /**
     * One OnboardingPrefs per component. Fragments, App and the widget providers receive it as a
     * Lazy. Several view models and workers call get() directly, so the first of those injections
     * builds it.
     */
    Provider<OnboardingPrefs> onboardingPrefsProvider;

    /**
     * One AppPrefs per component, produced by AppModule_ProvideAppPrefsFactory from the module,
     * context, user repository and configuration. Most injections call get() at once; only the two
     * widget-provider paths wrap it in a Lazy.
     */
    Provider<AppPrefs> provideAppPrefsProvider;

    /**
     * Plain bridge to appBaseComponent.appBasePrefs(), used only for App's Lazy member. Other
     * injections call appBaseComponent.appBasePrefs() directly at injection time.
     */
    Provider<AppBasePrefs> appBasePrefsProvider;

    /**
     * Bridge used only to hand a Lazy LoginManager to App and SettingsViewModel. LoginWorker
     * instead calls libraryComponent.loginManager() while it is being injected.
     */
    Provider<LoginManager> loginManagerProvider;

    /**
     * Bridge behind the Lazy notifiers of App, MainSyncWorker and the three activities.
     * LoginWorker, UpdateCompletionWorker and ShortcutWorker read
     * appBaseComponent.appBaseNotifier() directly.
     */
    Provider<AppBaseNotifier> appBaseNotifierProvider;

    /**
     * Used only in Lazy form, by App, TaskListAppWidgetService and PermissionSyncHelper. The
     * geofence view models and ProjectsAndTasksViewModel query the library component directly.
     */
    Provider<GeofenceRepository> geofenceRepositoryProvider;

    /**
     * Captured by the MessageRepository and NotificationRepository factories, and wrapped in a
     * Lazy for both sync workers.
     */
    Provider<FendaTroClient> fendaTroClientProvider;

    /**
     * Within this component, only the MessageRepository factory consumes it.
     */
    Provider<Aggregator> aggregatorProvider;

    /**
     * One App per component, from AppModule_ProvideAppFactory. Notifier's factory, MainSyncHelper,
     * ShortcutWorker, MainActivity and appMigrator() all reach the same object through it.
     */
    Provider<App> provideAppProvider;

    /**
     * One NotificationAppearances per component, built from the context alone. It is shared by
     * Notifier's factory, the two notification view models and DashboardNotificationFragment.
     */
    Provider<NotificationAppearances> notificationAppearancesProvider;

    /**
     * One Notifier per component. Its factory holds the App, ImageUtils and
     * NotificationAppearances providers, so whichever of them Notifier's constructor takes
     * directly are resolved on the first get().
     */
    Provider<Notifier> notifierProvider;

    /**
     * One MessageRepository per component, built from the user repository, message DAO, AppPrefs,
     * client, Aggregator and Notifier providers. NavigationItemRepository's factory also captures
     * this provider.
     */
    Provider<MessageRepository> messageRepositoryProvider;

    /**
     * Bridge to libraryComponent.notificationDAO(), consumed only by the NotificationRepository
     * factory.
     */
    Provider<NotificationDAO> notificationDAOProvider;

    /**
     * One NotificationRepository per component. App holds it as a Lazy, while MainSyncHelper, both
     * notification view models and ChangeTimetrackingRequestViewModel call get() at injection
     * time.
     */
    Provider<NotificationRepository> notificationRepositoryProvider;

    /**
     * One NavigationItemRepository per component. Its factory depends on the context,
     * configuration, AppPrefs and both the message and notification repository providers, so those
     * must exist before it is wired.
     */
    Provider<NavigationItemRepository> navigationItemRepositoryProvider;

    /**
     * Cached per component. In this component only AppStartsTracker's factory consumes it.
     */
    Provider<InAppReviewPrompter> inAppReviewPrompterProvider;

    /**
     * Cached per component, and only AppStartsTracker's factory consumes it. Its own factory
     * captures the OnboardingPrefs, LiveTimeTracker and Analytics providers.
     */
    Provider<RunningTimerNotificationHinter> runningTimerNotificationHinterProvider;

    /**
     * Built from the context and OnboardingPrefs and referenced only by AppStartsTracker's
     * factory. Reengager.ReengageWorker is injected separately and does not receive this object.
     */
    Provider<Reengager> reengagerProvider;

    /**
     * Same shape as the Reengager binding, with context and OnboardingPrefs, and only
     * AppStartsTracker's factory captures it. Its nested worker gets OnboardingPrefs and Notifier
     * instead.
     */
    Provider<WeeklySummaryReengager> weeklySummaryReengagerProvider;

    /**
     * One AppStartsTracker per component. App, LoginWorker and MainActivity all call get(), so
     * whichever of them is injected first triggers its construction.
     */
    Provider<AppStartsTracker> appStartsTrackerProvider;

    /**
     * One AppWidgetHelper per component, built from the context. App gets it at once and both
     * widget-provider paths get it through a Lazy; all of them see one object because each Lazy
     * reads through this caching provider.
     */
    Provider<AppWidgetHelper> appWidgetHelperProvider;

    /**
     * SyncScheduler from AppModule, cached per component. Nothing here links it to
     * libraryComponent.abstractSyncScheduler(), which App, both sync workers and the two
     * timetracking view models receive instead.
     */
    Provider<SyncScheduler> provideSyncSchedulerProvider;

    /**
     * One DashboardSectionRepository per component, built from the configuration, AppPrefs, user
     * repository and the AppModule SyncScheduler provider.
     */
    Provider<DashboardSectionRepository> dashboardSectionRepositoryProvider;

    /**
     * Bridge to libraryComponent.projectsAndTasksRepository(). It is captured by the
     * ShortcutManager, NfcResolver and NodeTimeStatisticsRepository factories and wrapped in a
     * Lazy for both sync workers, GeofencesMapViewModel and the task-list widget provider.
     */
    Provider<ProjectsAndTasksRepository> projectsAndTasksRepositoryProvider;

    /**
     * Not wrapped in DoubleCheck. Each widget-provider Lazy over it therefore ends with its own
     * ShortcutManager, separate from the ones shortcutManager() builds for App,
     * ProjectsAndTasksViewModel and ShortcutWorker.
     */
    Provider<ShortcutManager> shortcutManagerProvider;

    /**
     * One TimetrackingItemRepository per component, read only by TimetrackingViewModel's
     * injection.
     */
    Provider<TimetrackingItemRepository> timetrackingItemRepositoryProvider;

    /**
     * One NfcResolver per component. Only MainActivity receives it, at injection time, so the
     * first MainActivity injection builds it.
     */
    Provider<NfcResolver> nfcResolverProvider;

    /**
     * One NodeTimeStatisticsRepository per component, built on the first
     * NodeTimeStatisticsViewModel injection and reused afterwards.
     */
    Provider<NodeTimeStatisticsRepository> nodeTimeStatisticsRepositoryProvider;

    /**
     * The two component references are stored first because the inject methods and the helper
     * builders read these final fields. initialize must run before initialize2, since the second
     * pass hands providers from the first (context, configuration, OnboardingPrefs, both
     * reengagers, the LiveTimeTracker bridge and others) to new factories.
     */
    AppComponentImpl(AppModule appModuleParam, LibraryComponent libraryComponentParam,
        AppBaseComponent appBaseComponentParam) {
      this.appBaseComponent = appBaseComponentParam;
      this.libraryComponent = libraryComponentParam;

      initialize(appModuleParam, libraryComponentParam, appBaseComponentParam);
      initialize2(appModuleParam, libraryComponentParam, appBaseComponentParam);

    }

    /**
     * Builds a new ShortcutManager on every call and resolves all five dependencies from the
     * library component at that moment. A null answer from any of them throws NullPointerException
     * before the constructor runs. App, ProjectsAndTasksViewModel and ShortcutWorker therefore
     * each hold their own instance.
     */
    ShortcutManager shortcutManager() {
      return new ShortcutManager(Preconditions.checkNotNullFromComponent(libraryComponent.context()), Preconditions.checkNotNullFromComponent(libraryComponent.configuration()), Preconditions.checkNotNullFromComponent(libraryComponent.liveTimeTracker()), Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()), Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
    }

    /**
     * Makes a new MultiAggregator on each call from the user repository, configuration and
     * AppDatabase. Its only caller fills UpdateCompletionWorker's aggregator, so each worker
     * injection gets a fresh one.
     */
    MultiAggregator multiAggregator() {
      return new MultiAggregator(Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()), Preconditions.checkNotNullFromComponent(libraryComponent.configuration()), Preconditions.checkNotNullFromComponent(libraryComponent.appDatabase()));
    }

    /**
     * Makes a new AppMigrator on each call. Its App, AppPrefs and OnboardingPrefs arguments come
     * from cached providers, so calling it builds those shared objects if they do not exist yet.
     * The library prefs, AppBasePrefs and configuration are read directly from the upstream
     * components.
     */
    AppMigrator appMigrator() {
      return new AppMigrator(provideAppProvider.get(), provideAppPrefsProvider.get(), onboardingPrefsProvider.get(), Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()), Preconditions.checkNotNullFromComponent(appBaseComponent.appBasePrefs()), Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
    }

    /**
     * First wiring pass. A provider must be assigned before any later factory call captures it:
     * for example, userRepositoryProvider comes before the AppPrefs factory and imageUtilsProvider
     * before the Notifier factory. Swapping such a pair would pass a null field into the factory.
     * Only providers and their wrappers are created here; no service object is built.
     */
    private void initialize(final AppModule appModuleParam,
        final LibraryComponent libraryComponentParam,
        final AppBaseComponent appBaseComponentParam) {
      this.contextProvider = new ContextProvider(libraryComponentParam);
      this.configurationProvider = new ConfigurationProvider(libraryComponentParam);
      // OnboardingPrefs depends only on the context and configuration, so it can be wired first.
      // The reengagers, review prompter, timer hinter and AppStartsTracker capture it later.
      this.onboardingPrefsProvider = DoubleCheck.provider(OnboardingPrefs_Factory.create(contextProvider, configurationProvider));
      this.userRepositoryProvider = new UserRepositoryProvider(libraryComponentParam);
      // The factory receives the AppModule instance itself together with three providers, so the
      // module's own code produces AppPrefs on the first get().
      this.provideAppPrefsProvider = DoubleCheck.provider(AppModule_ProvideAppPrefsFactory.create(appModuleParam, contextProvider, userRepositoryProvider, configurationProvider));
      this.appBasePrefsProvider = new AppBasePrefsProvider(appBaseComponentParam);
      this.loginManagerProvider = new LoginManagerProvider(libraryComponentParam);
      this.appBaseNotifierProvider = new AppBaseNotifierProvider(appBaseComponentParam);
      this.geofenceRepositoryProvider = new GeofenceRepositoryProvider(libraryComponentParam);
      this.appDatabaseProvider = new AppDatabaseProvider(libraryComponentParam);
      this.messageDAOProvider = new MessageDAOProvider(libraryComponentParam);
      this.fendaTroClientProvider = new FendaTroClientProvider(libraryComponentParam);
      // Left without DoubleCheck, so no Aggregator is cached in this component. Each get() goes
      // back to Aggregator_Factory with the user repository, configuration and AppDatabase
      // bridges.
      this.aggregatorProvider = Aggregator_Factory.create(userRepositoryProvider, configurationProvider, appDatabaseProvider);
      this.provideAppProvider = DoubleCheck.provider(AppModule_ProvideAppFactory.create(appModuleParam));
      this.imageUtilsProvider = new ImageUtilsProvider(appBaseComponentParam);
      this.notificationAppearancesProvider = DoubleCheck.provider(NotificationAppearances_Factory.create(contextProvider));
      // Notifier needs the App, ImageUtils and NotificationAppearances providers, which is why
      // those three are assigned just above it.
      this.notifierProvider = DoubleCheck.provider(Notifier_Factory.create(provideAppProvider, imageUtilsProvider, notificationAppearancesProvider));
      // Captures six providers, including the uncached Aggregator and the cached Notifier. All six
      // must already be assigned in this pass.
      this.messageRepositoryProvider = DoubleCheck.provider(MessageRepository_Factory.create(userRepositoryProvider, messageDAOProvider, provideAppPrefsProvider, fendaTroClientProvider, aggregatorProvider, notifierProvider));
      this.notificationDAOProvider = new NotificationDAOProvider(libraryComponentParam);
      this.logEntryDAOProvider = new LogEntryDAOProvider(libraryComponentParam);
      // Captures both the notification and log-entry DAO bridges created just above, plus the
      // shared AppPrefs and Notifier.
      this.notificationRepositoryProvider = DoubleCheck.provider(NotificationRepository_Factory.create(notificationDAOProvider, logEntryDAOProvider, provideAppPrefsProvider, fendaTroClientProvider, userRepositoryProvider, notifierProvider));
      // Captures the message and notification repository providers, so it cannot move above either
      // of them.
      this.navigationItemRepositoryProvider = DoubleCheck.provider(NavigationItemRepository_Factory.create(contextProvider, configurationProvider, provideAppPrefsProvider, messageRepositoryProvider, notificationRepositoryProvider));
      this.reengagerProvider = DoubleCheck.provider(Reengager_Factory.create(contextProvider, onboardingPrefsProvider));
      this.weeklySummaryReengagerProvider = DoubleCheck.provider(WeeklySummaryReengager_Factory.create(contextProvider, onboardingPrefsProvider));
      // Assigned at the end of the first pass but first read by initialize2, for the timer hinter,
      // AppStartsTracker, ShortcutManager and NfcResolver factories.
      this.liveTimeTrackerProvider = new LiveTimeTrackerProvider(libraryComponentParam);
    }

    /**
     * Second wiring pass, which relies on the fields set by initialize. The same order rule holds
     * inside it: analyticsProvider is created first because the review prompter and timer hinter
     * capture it on the next lines.
     */
    private void initialize2(final AppModule appModuleParam,
        final LibraryComponent libraryComponentParam,
        final AppBaseComponent appBaseComponentParam) {
      this.analyticsProvider = new AnalyticsProvider(libraryComponentParam);
      this.inAppReviewPrompterProvider = DoubleCheck.provider(InAppReviewPrompter_Factory.create(onboardingPrefsProvider, analyticsProvider));
      this.runningTimerNotificationHinterProvider = DoubleCheck.provider(RunningTimerNotificationHinter_Factory.create(onboardingPrefsProvider, liveTimeTrackerProvider, analyticsProvider));
      // AppStartsTracker captures six providers: both reengagers, OnboardingPrefs,
      // LiveTimeTracker, the review prompter and the timer hinter. All of them are assigned
      // earlier in one of the two passes.
      this.appStartsTrackerProvider = DoubleCheck.provider(AppStartsTracker_Factory.create(reengagerProvider, weeklySummaryReengagerProvider, onboardingPrefsProvider, liveTimeTrackerProvider, inAppReviewPrompterProvider, runningTimerNotificationHinterProvider));
      this.appWidgetHelperProvider = DoubleCheck.provider(AppWidgetHelper_Factory.create(contextProvider));
      // SyncScheduler needs only the module. DashboardSectionRepository on the next line captures
      // it, so it has to come first.
      this.provideSyncSchedulerProvider = DoubleCheck.provider(AppModule_ProvideSyncSchedulerFactory.create(appModuleParam));
      this.dashboardSectionRepositoryProvider = DoubleCheck.provider(DashboardSectionRepository_Factory.create(configurationProvider, provideAppPrefsProvider, userRepositoryProvider, provideSyncSchedulerProvider));
      this.timetrackingRepositoryProvider = new TimetrackingRepositoryProvider(libraryComponentParam);
      this.projectsAndTasksRepositoryProvider = new ProjectsAndTasksRepositoryProvider(libraryComponentParam);
      // Gets the same five inputs as shortcutManager(), but as bridges. Dependencies are therefore
      // looked up when an instance is built, not now.
      this.shortcutManagerProvider = ShortcutManager_Factory.create(contextProvider, configurationProvider, liveTimeTrackerProvider, projectsAndTasksRepositoryProvider, userRepositoryProvider);
      this.translatorProvider = new TranslatorProvider(libraryComponentParam);
      this.mainSyncMigratorProvider = DoubleCheck.provider(MainSyncMigrator_Factory.create(provideAppPrefsProvider));
      this.trialAccountRepositoryProvider = new TrialAccountRepositoryProvider(libraryComponentParam);
      this.absenceManagerProvider = new AbsenceManagerProvider(libraryComponentParam);
      this.timesheetRepositoryProvider = new TimesheetRepositoryProvider(libraryComponentParam);
      // The absence manager and timesheet repository bridges exist only for this factory; other
      // consumers of those two read the library component directly.
      this.timetrackingItemRepositoryProvider = DoubleCheck.provider(TimetrackingItemRepository_Factory.create(configurationProvider, absenceManagerProvider, timetrackingRepositoryProvider, timesheetRepositoryProvider, userRepositoryProvider));
      this.nfcTransponderRepositoryProvider = new NfcTransponderRepositoryProvider(libraryComponentParam);
      this.locationTrackerProvider = new LocationTrackerProvider(libraryComponentParam);
      this.launchIntentProvider = new LaunchIntentProvider(libraryComponentParam);
      // Captures the NFC transponder bridge created just above, plus the configuration, user
      // repository, projects-and-tasks repository and LiveTimeTracker providers.
      this.nfcResolverProvider = DoubleCheck.provider(NfcResolver_Factory.create(nfcTransponderRepositoryProvider, configurationProvider, userRepositoryProvider, projectsAndTasksRepositoryProvider, liveTimeTrackerProvider));
      this.nodeDAOProvider = new NodeDAOProvider(libraryComponentParam);
      // Captures the node DAO bridge created just above; no other binding in this component uses
      // it.
      this.nodeTimeStatisticsRepositoryProvider = DoubleCheck.provider(NodeTimeStatisticsRepository_Factory.create(userRepositoryProvider, projectsAndTasksRepositoryProvider, nodeDAOProvider));
    }

    /**
     * Read directly by most inject methods. Each call, such as libraryComponent.userRepository(),
     * is made again for every injection and checked with checkNotNullFromComponent, which throws
     * NullPointerException on null.
     */
    private final LibraryComponent libraryComponent;

    /**
     * Queried for the UI helpers, the notifier, AppBasePrefs and the application object. In the
     * activity injections, userInteractionTracker() is the one call passed on without a null
     * check.
     */
    private final AppBaseComponent appBaseComponent;

    /**
     * Bridge to libraryComponent.logEntryDAO(), captured only by the NotificationRepository
     * factory.
     */
    Provider<LogEntryDAO> logEntryDAOProvider;

    /**
     * Bridge to libraryComponent.messageDAO(), captured only by the MessageRepository factory.
     */
    Provider<MessageDAO> messageDAOProvider;

    /**
     * Feeds the Aggregator factory and App's Lazy AppDatabase. That Lazy calls
     * libraryComponent.appDatabase() once, on its first get(), and returns the same object on
     * every later get().
     */
    Provider<AppDatabase> appDatabaseProvider;

    /**
     * Assigned early in the first pass because the AppPrefs factory is the first to capture it.
     * Many later factories and both widget-provider paths use it too.
     */
    Provider<UserRepository> userRepositoryProvider;

    /**
     * Captured by the TimetrackingItemRepository factory and wrapped in a Lazy by both
     * widget-provider paths and both sync workers.
     */
    Provider<TimetrackingRepository> timetrackingRepositoryProvider;

    /**
     * Used only in Lazy form, by both widget-provider paths and both sync workers.
     * SettingsViewModel and UpdateCompletionWorker call libraryComponent.translator() directly.
     */
    Provider<Translator> translatorProvider;

    /**
     * Cached per component. It is built on the first MainSyncWorker injection from AppPrefs alone
     * and reused by every later worker instance.
     */
    Provider<MainSyncMigrator> mainSyncMigratorProvider;

    /**
     * Used only for LoginWorker's Lazy member. SignupViewModel and SignupCompletionViewModel read
     * the trial account repository straight from the library component.
     */
    Provider<TrialAccountRepository> trialAccountRepositoryProvider;

    /**
     * Captured only by the TimetrackingItemRepository factory. All other absence-manager consumers
     * read the library component directly.
     */
    Provider<AbsenceManager> absenceManagerProvider;

    /**
     * Captured only by the TimetrackingItemRepository factory. Every other injection that needs a
     * timesheet repository calls the library component directly.
     */
    Provider<TimesheetRepository> timesheetRepositoryProvider;

    /**
     * Used by the NfcResolver factory and by DashboardViewModel's Lazy member. Both NFC view
     * models read the repository directly instead.
     */
    Provider<NfcTransponderRepository> nfcTransponderRepositoryProvider;

    /**
     * Used only for the Lazy location tracker of the three activities. GeofencesMapViewModel reads
     * libraryComponent.locationTracker() directly.
     */
    Provider<LocationTracker> locationTrackerProvider;

    /**
     * Used only for the Lazy launch intent of the three activities. UpdateCompletionWorker reads
     * libraryComponent.launchIntent() directly.
     */
    Provider<Intent> launchIntentProvider;

    /**
     * Bridge to libraryComponent.nodeDAO(), captured only by the NodeTimeStatisticsRepository
     * factory.
     */
    Provider<NodeDAO> nodeDAOProvider;

    /**
     * Captured only by the Notifier factory. Fragments and adapters get ImageUtils by calling
     * appBaseComponent.imageUtils() directly.
     */
    Provider<ImageUtils> imageUtilsProvider;

    /**
     * Captured by the timer hinter, AppStartsTracker, ShortcutManager and NfcResolver factories,
     * and wrapped in a Lazy by both widget-provider paths.
     */
    Provider<LiveTimeTracker> liveTimeTrackerProvider;

    /**
     * Captured by the review prompter and timer hinter factories and wrapped in a Lazy by both
     * sync workers. Other consumers read libraryComponent.analytics() directly.
     */
    Provider<Analytics> analyticsProvider;

    /**
     * Each non-empty public override passes the instance to a matching private method. That method
     * returns the instance, but the override drops the return value, so callers see only the
     * members set on their own object.
     */
    @Override
    public void inject(BaseFragment baseFragment) {
      injectBaseFragment(baseFragment);
    }

    @Override
    public void inject(AbstractNodesListFragment abstractNodesListFragment) {
      injectAbstractNodesListFragment(abstractNodesListFragment);
    }

    @Override
    public void inject(TimePlanningDayFragment fragment) {
      injectTimePlanningDayFragment(fragment);
    }

    @Override
    public void inject(WorkingTimeStatisticsPageFragment workingTimeStatisticsPageFragment) {
      injectWorkingTimeStatisticsPageFragment(workingTimeStatisticsPageFragment);
    }

    /**
     * Fills only the App object it is given. It neither reads nor replaces the instance cached in
     * provideAppProvider.
     */
    @Override
    public void inject(App app) {
      injectApp(app);
    }

    /**
     * Fills the given SyncScheduler's AbstractSyncScheduler members. The object cached in
     * provideSyncSchedulerProvider is left untouched.
     */
    @Override
    public void inject(SyncScheduler syncScheduler) {
      injectSyncScheduler(syncScheduler);
    }

    @Override
    public void inject(TimetrackingValidator timetrackingValidator) {
      injectTimetrackingValidator(timetrackingValidator);
    }

    @Override
    public void inject(UsergroupCalendarPageFragment usergroupCalendarPageFragment) {
      injectUsergroupCalendarPageFragment(usergroupCalendarPageFragment);
    }

    /**
     * Empty body: no member of the ListAdapter is set, and the call has no effect.
     */
    @Override
    public void inject(UsergroupCalendarPageFragment.ListAdapter listAdapter) {
    }

    @Override
    public void inject(AbsenceSyncHelper absenceSyncHelper) {
      injectAbsenceSyncHelper(absenceSyncHelper);
    }

    @Override
    public void inject(MainSyncHelper mainSyncHelper) {
      injectMainSyncHelper(mainSyncHelper);
    }

    @Override
    public void inject(DashboardLiveTimetrackingFragment dashboardLiveTimetrackingFragment) {
      injectDashboardLiveTimetrackingFragment(dashboardLiveTimetrackingFragment);
    }

    @Override
    public void inject(UserAdapter userAdapter) {
      injectUserAdapter(userAdapter);
    }

    @Override
    public void inject(LiveTimetrackingAppWidgetProvider provider) {
      injectLiveTimetrackingAppWidgetProvider(provider);
    }

    @Override
    public void inject(MainSyncWorker mainSyncWorker) {
      injectMainSyncWorker(mainSyncWorker);
    }

    @Override
    public void inject(LoginWorker loginWorker) {
      injectLoginWorker(loginWorker);
    }

    @Override
    public void inject(DashboardUserInfoFragment dashboardUserInfoFragment) {
      injectDashboardUserInfoFragment(dashboardUserInfoFragment);
    }

    @Override
    public void inject(DashboardNotificationFragment dashboardNotificationFragment) {
      injectDashboardNotificationFragment(dashboardNotificationFragment);
    }

    @Override
    public void inject(NotificationViewHelper notificationViewHelper) {
      injectNotificationViewHelper(notificationViewHelper);
    }

    @Override
    public void inject(MessagesViewModel messagesViewModel) {
      injectMessagesViewModel(messagesViewModel);
    }

    @Override
    public void inject(DashboardMessageViewModel dashboardMessageViewModel) {
      injectDashboardMessageViewModel(dashboardMessageViewModel);
    }

    @Override
    public void inject(TimePlanningViewModel timePlanningViewModel) {
      injectTimePlanningViewModel(timePlanningViewModel);
    }

    @Override
    public void inject(MessageFormViewModel messageFormViewModel) {
      injectMessageFormViewModel(messageFormViewModel);
    }

    @Override
    public void inject(StatusOverviewViewModel statusOverviewViewModel) {
      injectStatusOverviewViewModel(statusOverviewViewModel);
    }

    @Override
    public void inject(NotificationViewModel notificationViewModel) {
      injectNotificationViewModel(notificationViewModel);
    }

    @Override
    public void inject(DashboardNotificationViewModel dashboardNotificationViewModel) {
      injectDashboardNotificationViewModel(dashboardNotificationViewModel);
    }

    @Override
    public void inject(TimetrackingDayFragment timetrackingDayFragment) {
      injectTimetrackingDayFragment(timetrackingDayFragment);
    }

    @Override
    public void inject(TimetrackingViewModel timetrackingViewModel) {
      injectTimetrackingViewModel(timetrackingViewModel);
    }

    @Override
    public void inject(TimetrackingDetailsViewModel timetrackingDetailsViewModel) {
      injectTimetrackingDetailsViewModel(timetrackingDetailsViewModel);
    }

    @Override
    public void inject(SettingsViewModel settingsViewModel) {
      injectSettingsViewModel(settingsViewModel);
    }

    @Override
    public void inject(DashboardViewModel dashboardViewModel) {
      injectDashboardViewModel(dashboardViewModel);
    }

    /**
     * Empty: a Configuration passed here is left unchanged. The Configuration this component hands
     * out comes from libraryComponent.configuration().
     */
    @Override
    public void inject(Configuration configuration) {
    }

    @Override
    public void inject(DashboardConfigurationViewModel dashboardConfigurationViewModel) {
      injectDashboardConfigurationViewModel(dashboardConfigurationViewModel);
    }

    /**
     * Empty: the repository passed in is left unchanged. The shared instance this component hands
     * out is built by the factory wired in initialize.
     */
    @Override
    public void inject(NavigationItemRepository navigationItemRepository) {
    }

    /**
     * Empty: no member of the receiver is set, and the call returns at once.
     */
    @Override
    public void inject(BootCompletedReceiver bootCompletedReceiver) {
    }

    @Override
    public void inject(MoreViewModel moreViewModel) {
      injectMoreViewModel(moreViewModel);
    }

    @Override
    public void inject(LiveTimetrackingViewModel liveTimetrackingViewModel) {
      injectLiveTimetrackingViewModel(liveTimetrackingViewModel);
    }

    @Override
    public void inject(ChangeTimetrackingRequestViewModel changeTimetrackingRequestViewModel) {
      injectChangeTimetrackingRequestViewModel(changeTimetrackingRequestViewModel);
    }

    @Override
    public void inject(RequestsViewModel requestsViewModel) {
      injectRequestsViewModel(requestsViewModel);
    }

    @Override
    public void inject(UserCalendarViewModel userCalendarViewModel) {
      injectUserCalendarViewModel(userCalendarViewModel);
    }

    @Override
    public void inject(ProjectsAndTasksViewModel projectsAndTasksViewModel) {
      injectProjectsAndTasksViewModel(projectsAndTasksViewModel);
    }

    @Override
    public void inject(AboutViewModel aboutViewModel) {
      injectAboutViewModel(aboutViewModel);
    }

    @Override
    public void inject(GeofencesMapViewModel geofencesMapViewModel) {
      injectGeofencesMapViewModel(geofencesMapViewModel);
    }

    @Override
    public void inject(UsergroupCalendarViewModel usergroupCalendarViewModel) {
      injectUsergroupCalendarViewModel(usergroupCalendarViewModel);
    }

    /**
     * Empty body: the helper is left as it was passed in.
     */
    @Override
    public void inject(TimePlanningSyncHelper timePlanningSyncHelper) {
    }

    @Override
    public void inject(GeofencingManagementViewModel geofencingManagementViewModel) {
      injectGeofencingManagementViewModel(geofencingManagementViewModel);
    }

    @Override
    public void inject(WorkingTimeStatisticsViewModel workingTimeStatisticsViewModel) {
      injectWorkingTimeStatisticsViewModel(workingTimeStatisticsViewModel);
    }

    @Override
    public void inject(DashboardWhatsNewFragment dashboardWhatsNewFragment) {
      injectDashboardWhatsNewFragment(dashboardWhatsNewFragment);
    }

    @Override
    public void inject(AbstractTaskListAppWidgetProvider abstractTaskListAppWidgetProvider) {
      injectAbstractTaskListAppWidgetProvider(abstractTaskListAppWidgetProvider);
    }

    @Override
    public void inject(TaskListAppWidgetService taskListAppWidgetService) {
      injectTaskListAppWidgetService(taskListAppWidgetService);
    }

    @Override
    public void inject(UserDetailsViewModel userDetailsViewModel) {
      injectUserDetailsViewModel(userDetailsViewModel);
    }

    /**
     * Java picks the overload by the static type. A StatusOverviewViewModel passed as
     * BaseUserStatusViewModel lands here and gets only the seven base members, without AppPrefs.
     */
    @Override
    public void inject(BaseUserStatusViewModel baseUserStatusViewModel) {
      injectBaseUserStatusViewModel(baseUserStatusViewModel);
    }

    /**
     * Overload chosen by static type. A TimePlanningViewModel declared as
     * BaseTimePlanningViewModel arrives here, and it still gets the same six members because both
     * private methods set the same list.
     */
    @Override
    public void inject(BaseTimePlanningViewModel baseTimePlanningViewModel) {
      injectBaseTimePlanningViewModel(baseTimePlanningViewModel);
    }

    @Override
    public void inject(UserDetailsTimetrackingsViewModel userDetailsTimetrackingsViewModel) {
      injectUserDetailsTimetrackingsViewModel(userDetailsTimetrackingsViewModel);
    }

    @Override
    public void inject(AbsenceCalendarsViewModel absenceCalendarsViewModel) {
      injectAbsenceCalendarsViewModel(absenceCalendarsViewModel);
    }

    @Override
    public void inject(NodeBottomsheetFragment nodeBottomsheetFragment) {
      injectNodeBottomsheetFragment(nodeBottomsheetFragment);
    }

    @Override
    public void inject(UpdateCompletionWorker updateCompletionWorker) {
      injectUpdateCompletionWorker(updateCompletionWorker);
    }

    @Override
    public void inject(DashboardTeamtrackingViewModel dashboardTeamtrackingViewModel) {
      injectDashboardTeamtrackingViewModel(dashboardTeamtrackingViewModel);
    }

    @Override
    public void inject(PermissionSyncHelper permissionSyncHelper) {
      injectPermissionSyncHelper(permissionSyncHelper);
    }

    @Override
    public void inject(ShortcutWorker shortcutWorker) {
      injectShortcutWorker(shortcutWorker);
    }

    @Override
    public void inject(AvatarOverlayFragment avatarOverlayFragment) {
      injectAvatarOverlayFragment(avatarOverlayFragment);
    }

    @Override
    public void inject(DashboardExploreFeaturesFragment dashboardExploreFeaturesFragment) {
      injectDashboardExploreFeaturesFragment(dashboardExploreFeaturesFragment);
    }

    @Override
    public void inject(Reengager.ReengageWorker reengageWorker) {
      injectReengageWorker(reengageWorker);
    }

    @Override
    public void inject(GeofencesViewModel geofencesViewModel) {
      injectGeofencesViewModel(geofencesViewModel);
    }

    @Override
    public void inject(GeofenceDetailsViewModel geofenceDetailsViewModel) {
      injectGeofenceDetailsViewModel(geofenceDetailsViewModel);
    }

    @Override
    public void inject(ProjectsAndTasksListAdapter projectsAndTasksListAdapter) {
      injectProjectsAndTasksListAdapter(projectsAndTasksListAdapter);
    }

    @Override
    public void inject(NodeFormViewModel nodeFormViewModel) {
      injectNodeFormViewModel(nodeFormViewModel);
    }

    @Override
    public void inject(NfcTagConfigurationViewModel nfcTagConfigurationViewModel) {
      injectNfcTagConfigurationViewModel(nfcTagConfigurationViewModel);
    }

    @Override
    public void inject(NfcTagsViewModel nfcTagsViewModel) {
      injectNfcTagsViewModel(nfcTagsViewModel);
    }

    @Override
    public void inject(SignupViewModel signupViewModel) {
      injectSignupViewModel(signupViewModel);
    }

    @Override
    public void inject(SignupCompletionViewModel signupCompletionViewModel) {
      injectSignupCompletionViewModel(signupCompletionViewModel);
    }

    @Override
    public void inject(DashboardRecentTasksFragment dashboardRecentTasksFragment) {
      injectDashboardRecentTasksFragment(dashboardRecentTasksFragment);
    }

    @Override
    public void inject(MoreFragment moreFragment) {
      injectMoreFragment(moreFragment);
    }

    @Override
    public void inject(MainViewModel mainViewModel) {
      injectMainViewModel(mainViewModel);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(NodeTimeStatisticsViewModel nodeTimeStatisticsViewModel) {
      injectNodeTimeStatisticsViewModel(nodeTimeStatisticsViewModel);
    }

    @Override
    public void inject(ProfileImageEditorViewModel profileImageEditorViewModel) {
      injectProfileImageEditorViewModel(profileImageEditorViewModel);
    }

    @Override
    public void inject(TimesheetReportBaseViewModel timesheetReportBaseViewModel) {
      injectTimesheetReportBaseViewModel(timesheetReportBaseViewModel);
    }

    @Override
    public void inject(MessageFilterPicker messageFilterPicker) {
      injectMessageFilterPicker(messageFilterPicker);
    }

    @Override
    public void inject(NotificationFilterPicker notificationFilterPicker) {
      injectNotificationFilterPicker(notificationFilterPicker);
    }

    @Override
    public void inject(ComplianceReportViewModel complianceReportViewModel) {
      injectComplianceReportViewModel(complianceReportViewModel);
    }

    @Override
    public void inject(WeeklySummaryReengager.ReengageWeeklySummaryWorker reengageWeeklySummaryWorker) {
      injectReengageWeeklySummaryWorker(reengageWeeklySummaryWorker);
    }

    @Override
    public void inject(DashboardComplianceViewModel dashboardComplianceViewModel) {
      injectDashboardComplianceViewModel(dashboardComplianceViewModel);
    }

    @Override
    public void inject(CreateUserViewModel createUserViewModel) {
      injectCreateUserViewModel(createUserViewModel);
    }

    @Override
    public void inject(StatusOverviewFilterFragment statusOverviewFilterFragment) {
      injectStatusOverviewFilterFragment(statusOverviewFilterFragment);
    }

    @Override
    public void inject(SingleAbsenceBanViewModel singleAbsenceBanViewModel) {
      injectSingleAbsenceBanViewModel(singleAbsenceBanViewModel);
    }

    @Override
    public void inject(DashboardAbsencesViewModel dashboardAbsencesViewModel) {
      injectDashboardAbsencesViewModel(dashboardAbsencesViewModel);
    }

    @Override
    public void inject(NodePicker nodePicker) {
      injectNodePicker(nodePicker);
    }

    @Override
    public void inject(ProfileImageEditorActivity profileImageEditorActivity) {
      injectProfileImageEditorActivity(profileImageEditorActivity);
    }

    @Override
    public void inject(NfcTagConfigurationActivity nfcTagConfigurationActivity) {
      injectNfcTagConfigurationActivity(nfcTagConfigurationActivity);
    }

    @Override
    public void inject(SignupCompletionActivity signupCompletionActivity) {
      injectSignupCompletionActivity(signupCompletionActivity);
    }

    @Override
    public void inject(TimesheetReportViolationsViewModel timesheetReportViolationsViewModel) {
      injectTimesheetReportViolationsViewModel(timesheetReportViolationsViewModel);
    }

    @Override
    public void inject(TimetrackingSplitViewModel timetrackingSplitViewModel) {
      injectTimetrackingSplitViewModel(timetrackingSplitViewModel);
    }

    /**
     * The AbstractFendaTroFragment base fields come first, then BaseFragment's. OnboardingPrefs is
     * handed over as a Lazy, so injecting a fragment does not build it. AppPrefs is fetched
     * eagerly, so injecting any fragment of this family builds AppPrefs if it does not exist yet.
     */
    private BaseFragment injectBaseFragment(BaseFragment instance) {
      // ImageUtils and the translation util are read from appBaseComponent on every injection. If
      // the second call returns null, the NullPointerException leaves ImageUtils set and every
      // later member empty.
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Uses exactly the seven BaseFragment-family setters with no type-specific member. This
     * method, and each sibling that repeats the sequence, must change together whenever
     * BaseFragment gains or loses a member.
     */
    private AbstractNodesListFragment injectAbstractNodesListFragment(
        AbstractNodesListFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Receives only the seven BaseFragment-family members. Its AppPrefs is the same object every
     * other fragment gets, since that provider caches.
     */
    private TimePlanningDayFragment injectTimePlanningDayFragment(TimePlanningDayFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Only the BaseFragment-family members. WorkingTimeStatisticsViewModel is injected separately
     * with the user repository, AppPrefs and timesheet repository.
     */
    private WorkingTimeStatisticsPageFragment injectWorkingTimeStatisticsPageFragment(
        WorkingTimeStatisticsPageFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * AbstractFendaTroApplication's members are set first, then App's own. The eager ones
     * (AppPrefs, a new ShortcutManager, Notifier, AppStartsTracker, AppWidgetHelper) are built now
     * if absent, so the first injectApp can construct a sizeable part of the graph. The four
     * repositories and OnboardingPrefs wait as Lazy values until App reads them.
     */
    private App injectApp(App instance) {
      AbstractFendaTroApplication_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      AbstractFendaTroApplication_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      AbstractFendaTroApplication_MembersInjector.injectSyncScheduler(instance, Preconditions.checkNotNullFromComponent(libraryComponent.abstractSyncScheduler()));
      AbstractFendaTroApplication_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      // A Lazy over a bridge that does not cache. It calls appBaseComponent.appBasePrefs() on its
      // first get() and keeps that answer; if App reads it twice, only the first read reaches the
      // component.
      AbstractFendaTroApplication_MembersInjector.injectAppBasePrefs(instance, DoubleCheck.lazy(appBasePrefsProvider));
      AbstractFendaTroApplication_MembersInjector.injectNetworkObserver(instance, Preconditions.checkNotNullFromComponent(libraryComponent.networkManager()));
      AbstractFendaTroApplication_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      // LoginManager, AppBaseNotifier, the geofence repository, configuration and AppDatabase
      // follow the same pattern. Each Lazy queries its component once, at first use, and a null
      // answer then throws NullPointerException at that read rather than now.
      AbstractFendaTroApplication_MembersInjector.injectLoginManager(instance, DoubleCheck.lazy(loginManagerProvider));
      AbstractFendaTroApplication_MembersInjector.injectAppBaseNotifier(instance, DoubleCheck.lazy(appBaseNotifierProvider));
      AbstractFendaTroApplication_MembersInjector.injectGeofenceRepository(instance, DoubleCheck.lazy(geofenceRepositoryProvider));
      AbstractFendaTroApplication_MembersInjector.injectConfiguration(instance, DoubleCheck.lazy(configurationProvider));
      AbstractFendaTroApplication_MembersInjector.injectAppDatabase(instance, DoubleCheck.lazy(appDatabaseProvider));
      // Eager: if no AppPrefs exists yet, this runs the AppModule factory with the context, user
      // repository and configuration.
      App_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      // A new ShortcutManager for App only. ProjectsAndTasksViewModel and ShortcutWorker get their
      // own from separate shortcutManager() calls.
      App_MembersInjector.injectShortcutManager(instance, shortcutManager());
      App_MembersInjector.injectNavigationItemRepository(instance, DoubleCheck.lazy(navigationItemRepositoryProvider));
      // Eager, so a first Notifier build happens here. Its factory's App, ImageUtils and
      // NotificationAppearances providers are the ones wired in initialize.
      App_MembersInjector.injectNotifier(instance, notifierProvider.get());
      // Lazy over a caching provider. When App finally reads it, App gets the same
      // MessageRepository that MainSyncHelper and the message view models hold.
      App_MembersInjector.injectMessageRepository(instance, DoubleCheck.lazy(messageRepositoryProvider));
      App_MembersInjector.injectNotificationRepository(instance, DoubleCheck.lazy(notificationRepositoryProvider));
      // If App is injected before LoginWorker or MainActivity, this call builds the shared
      // AppStartsTracker those two receive later.
      App_MembersInjector.injectAppStartsTracker(instance, appStartsTrackerProvider.get());
      App_MembersInjector.injectAppWidgetHelper(instance, appWidgetHelperProvider.get());
      App_MembersInjector.injectDashboardSectionRepository(instance, DoubleCheck.lazy(dashboardSectionRepositoryProvider));
      App_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      return instance;
    }

    /**
     * Sets seven AbstractSyncScheduler members straight from the library component, all at once.
     * None of them comes from this component's own providers, so this injection builds nothing
     * here.
     */
    private SyncScheduler injectSyncScheduler(SyncScheduler instance) {
      AbstractSyncScheduler_MembersInjector.injectNetworkObserver(instance, Preconditions.checkNotNullFromComponent(libraryComponent.networkManager()));
      AbstractSyncScheduler_MembersInjector.injectSyncObjectRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.syncObjectRepository()));
      AbstractSyncScheduler_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      AbstractSyncScheduler_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      AbstractSyncScheduler_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      // The member named logEntryRepository is filled from libraryComponent.eventLog(); both sync
      // workers use the same pairing.
      AbstractSyncScheduler_MembersInjector.injectLogEntryRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.eventLog()));
      AbstractSyncScheduler_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      return instance;
    }

    /**
     * All five members come from the library component at injection time. No provider of this
     * component is touched, so injecting a validator builds nothing here.
     */
    private TimetrackingValidator injectTimetrackingValidator(TimetrackingValidator instance) {
      TimetrackingValidator_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      TimetrackingValidator_MembersInjector.injectContext(instance, Preconditions.checkNotNullFromComponent(libraryComponent.context()));
      TimetrackingValidator_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      TimetrackingValidator_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      TimetrackingValidator_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      return instance;
    }

    /**
     * Only the BaseFragment-family members. Its nested ListAdapter has its own override, which
     * sets nothing.
     */
    private UsergroupCalendarPageFragment injectUsergroupCalendarPageFragment(
        UsergroupCalendarPageFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Single member, read from the library component. A null answer throws before anything is set
     * on the helper.
     */
    private AbsenceSyncHelper injectAbsenceSyncHelper(AbsenceSyncHelper instance) {
      AbsenceSyncHelper_MembersInjector.injectAbsenceManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager()));
      return instance;
    }

    /**
     * Mixes sources. App comes from the AppModule instance cached here, the notification and
     * message repositories from this component's caching providers, and everything else from the
     * library component. The first helper injection can therefore build both repositories.
     */
    private MainSyncHelper injectMainSyncHelper(MainSyncHelper instance) {
      MainSyncHelper_MembersInjector.injectApp(instance, provideAppProvider.get());
      MainSyncHelper_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      MainSyncHelper_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      MainSyncHelper_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      MainSyncHelper_MembersInjector.injectTimesheetRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository()));
      MainSyncHelper_MembersInjector.injectNotificationRepository(instance, notificationRepositoryProvider.get());
      MainSyncHelper_MembersInjector.injectMessageRepository(instance, messageRepositoryProvider.get());
      MainSyncHelper_MembersInjector.injectUserStatusRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userStatusRepository()));
      MainSyncHelper_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      MainSyncHelper_MembersInjector.injectAbsenceManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager()));
      MainSyncHelper_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      return instance;
    }

    /**
     * Only the BaseFragment-family members. No LiveTimeTracker is set on this fragment here.
     */
    private DashboardLiveTimetrackingFragment injectDashboardLiveTimetrackingFragment(
        DashboardLiveTimetrackingFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Only ImageUtils from appBaseComponent. A null answer throws NullPointerException and leaves
     * the adapter without it.
     */
    private UserAdapter injectUserAdapter(UserAdapter instance) {
      UserAdapter_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      return instance;
    }

    /**
     * Almost every member is a Lazy, so injecting the widget provider builds no service; only the
     * context and Analytics are read now. Lazy values over caching providers share the
     * component-wide objects, while those over bridges or the ShortcutManager factory keep
     * whatever their own first get() returns.
     */
    private LiveTimetrackingAppWidgetProvider injectLiveTimetrackingAppWidgetProvider(
        LiveTimetrackingAppWidgetProvider instance) {
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectAppContext(instance, Preconditions.checkNotNullFromComponent(libraryComponent.context()));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectUserRepository(instance, DoubleCheck.lazy(userRepositoryProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectConfiguration(instance, DoubleCheck.lazy(configurationProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectLiveTimeTracker(instance, DoubleCheck.lazy(liveTimeTrackerProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectTimetrackingRepository(instance, DoubleCheck.lazy(timetrackingRepositoryProvider));
      // The first get() builds a ShortcutManager that belongs to this widget-provider instance
      // alone. Two instances injected in turn would hold two different managers.
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectShortcutManager(instance, DoubleCheck.lazy(shortcutManagerProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectAppPrefs(instance, DoubleCheck.lazy(provideAppPrefsProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectSyncScheduler(instance, DoubleCheck.lazy(provideSyncSchedulerProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectNotifier(instance, DoubleCheck.lazy(notifierProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectAppWidgetHelper(instance, DoubleCheck.lazy(appWidgetHelperProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectTranslator(instance, DoubleCheck.lazy(translatorProvider));
      // Eager Analytics is the subclass's only member, set after all the base-class Lazy values.
      LiveTimetrackingAppWidgetProvider_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      return instance;
    }

    /**
     * AbstractSyncWorker members come first, then MainSyncWorker's. Configuration, user
     * repository, sync scheduler, event log and library prefs are read now; the timetracking
     * repository, client, projects-and-tasks repository, translator and analytics are Lazy.
     */
    private MainSyncWorker injectMainSyncWorker(MainSyncWorker instance) {
      AbstractSyncWorker_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      AbstractSyncWorker_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      AbstractSyncWorker_MembersInjector.injectSyncScheduler(instance, Preconditions.checkNotNullFromComponent(libraryComponent.abstractSyncScheduler()));
      AbstractSyncWorker_MembersInjector.injectLogEntryRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.eventLog()));
      AbstractSyncWorker_MembersInjector.injectTimetrackingRepository(instance, DoubleCheck.lazy(timetrackingRepositoryProvider));
      AbstractSyncWorker_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      AbstractSyncWorker_MembersInjector.injectFendaTroClient(instance, DoubleCheck.lazy(fendaTroClientProvider));
      AbstractSyncWorker_MembersInjector.injectProjectsAndTasksRepository(instance, DoubleCheck.lazy(projectsAndTasksRepositoryProvider));
      AbstractSyncWorker_MembersInjector.injectTranslator(instance, DoubleCheck.lazy(translatorProvider));
      AbstractSyncWorker_MembersInjector.injectAnalytics(instance, DoubleCheck.lazy(analyticsProvider));
      MainSyncWorker_MembersInjector.injectMainSyncMigrator(instance, mainSyncMigratorProvider.get());
      // AppBaseNotifier is a Lazy here, while AbsenceManager on the next line is read from the
      // library component straight away.
      MainSyncWorker_MembersInjector.injectAppBaseNotifier(instance, DoubleCheck.lazy(appBaseNotifierProvider));
      MainSyncWorker_MembersInjector.injectAbsenceManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager()));
      return instance;
    }

    /**
     * Shares the ten AbstractSyncWorker setters with MainSyncWorker, then sets
     * AbstractLoginWorker's and LoginWorker's members. If a LoginWorker is the first object
     * injected after build(), its eager Notifier, AppPrefs, AppStartsTracker and
     * NavigationItemRepository calls create those four, and a later App or MainActivity injection
     * receives the same objects.
     */
    private LoginWorker injectLoginWorker(LoginWorker instance) {
      AbstractSyncWorker_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      AbstractSyncWorker_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      AbstractSyncWorker_MembersInjector.injectSyncScheduler(instance, Preconditions.checkNotNullFromComponent(libraryComponent.abstractSyncScheduler()));
      AbstractSyncWorker_MembersInjector.injectLogEntryRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.eventLog()));
      AbstractSyncWorker_MembersInjector.injectTimetrackingRepository(instance, DoubleCheck.lazy(timetrackingRepositoryProvider));
      AbstractSyncWorker_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      AbstractSyncWorker_MembersInjector.injectFendaTroClient(instance, DoubleCheck.lazy(fendaTroClientProvider));
      AbstractSyncWorker_MembersInjector.injectProjectsAndTasksRepository(instance, DoubleCheck.lazy(projectsAndTasksRepositoryProvider));
      AbstractSyncWorker_MembersInjector.injectTranslator(instance, DoubleCheck.lazy(translatorProvider));
      AbstractSyncWorker_MembersInjector.injectAnalytics(instance, DoubleCheck.lazy(analyticsProvider));
      // The application object here comes from appBaseComponent.abstractFendaTroApplication(), not
      // from provideAppProvider, which MainSyncHelper and ShortcutWorker use.
      AbstractLoginWorker_MembersInjector.injectApp(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.abstractFendaTroApplication()));
      AbstractLoginWorker_MembersInjector.injectLoginManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.loginManager()));
      AbstractLoginWorker_MembersInjector.injectAppBaseNotifier(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.appBaseNotifier()));
      AbstractLoginWorker_MembersInjector.injectAppBasePrefs(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.appBasePrefs()));
      AbstractLoginWorker_MembersInjector.injectUserDefinedFieldRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userDefinedFieldRepository()));
      AbstractLoginWorker_MembersInjector.injectTimeZoneRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timeZoneRepository()));
      LoginWorker_MembersInjector.injectNotifier(instance, notifierProvider.get());
      LoginWorker_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      LoginWorker_MembersInjector.injectAppStartsTracker(instance, appStartsTrackerProvider.get());
      // The only Lazy among LoginWorker's own members. Its first get() asks the library component
      // for the trial account repository and keeps that answer.
      LoginWorker_MembersInjector.injectTrialAccountRepository(instance, DoubleCheck.lazy(trialAccountRepositoryProvider));
      LoginWorker_MembersInjector.injectNavigationItemRepository(instance, navigationItemRepositoryProvider.get());
      return instance;
    }

    /**
     * The BaseFragment-family members plus the user and timesheet repositories, both read from the
     * library component now.
     */
    private DashboardUserInfoFragment injectDashboardUserInfoFragment(
        DashboardUserInfoFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      DashboardUserInfoFragment_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      DashboardUserInfoFragment_MembersInjector.injectTimesheetRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository()));
      return instance;
    }

    /**
     * Adds the shared NotificationAppearances, the same object NotificationViewModel and
     * DashboardNotificationViewModel receive.
     */
    private DashboardNotificationFragment injectDashboardNotificationFragment(
        DashboardNotificationFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      DashboardNotificationFragment_MembersInjector.injectNotificationAppearances(instance, notificationAppearancesProvider.get());
      return instance;
    }

    /**
     * Single member, configuration, read from the library component.
     */
    private NotificationViewHelper injectNotificationViewHelper(NotificationViewHelper instance) {
      NotificationViewHelper_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      return instance;
    }

    /**
     * AppPrefs and MessageRepository come from caching providers, so every MessagesViewModel
     * shares them with DashboardMessageViewModel and MessageFormViewModel. Whichever get() runs
     * first in the component builds the repository.
     */
    private MessagesViewModel injectMessagesViewModel(MessagesViewModel instance) {
      MessagesViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      MessagesViewModel_MembersInjector.injectMessageRepository(instance, messageRepositoryProvider.get());
      MessagesViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      return instance;
    }

    /**
     * Only the shared MessageRepository and the user repository; unlike MessagesViewModel, it gets
     * no AppPrefs.
     */
    private DashboardMessageViewModel injectDashboardMessageViewModel(
        DashboardMessageViewModel instance) {
      DashboardMessageViewModel_MembersInjector.injectMessageRepository(instance, messageRepositoryProvider.get());
      DashboardMessageViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      return instance;
    }

    /**
     * Uses BaseTimePlanningViewModel's setters only, with no TimePlanningViewModel member of its
     * own. injectBaseTimePlanningViewModel sets the same six, so the two lists must be edited
     * together.
     */
    private TimePlanningViewModel injectTimePlanningViewModel(TimePlanningViewModel instance) {
      BaseTimePlanningViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      BaseTimePlanningViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseTimePlanningViewModel_MembersInjector.injectTimePlanningRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timePlanningRepository()));
      BaseTimePlanningViewModel_MembersInjector.injectLiveTimeTracker(instance, Preconditions.checkNotNullFromComponent(libraryComponent.liveTimeTracker()));
      BaseTimePlanningViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      BaseTimePlanningViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      return instance;
    }

    /**
     * The shared MessageRepository plus the user repository and configuration from the library
     * component.
     */
    private MessageFormViewModel injectMessageFormViewModel(MessageFormViewModel instance) {
      MessageFormViewModel_MembersInjector.injectMessageRepository(instance, messageRepositoryProvider.get());
      MessageFormViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      MessageFormViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      return instance;
    }

    /**
     * Seven BaseUserStatusViewModel members from the library component, then the shared AppPrefs
     * as its only own member. The other two user-status inject methods set the same seven without
     * AppPrefs.
     */
    private StatusOverviewViewModel injectStatusOverviewViewModel(StatusOverviewViewModel instance) {
      BaseUserStatusViewModel_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      BaseUserStatusViewModel_MembersInjector.injectLiveTimeTracker(instance, Preconditions.checkNotNullFromComponent(libraryComponent.liveTimeTracker()));
      BaseUserStatusViewModel_MembersInjector.injectUserStatusRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userStatusRepository()));
      BaseUserStatusViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      BaseUserStatusViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseUserStatusViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      BaseUserStatusViewModel_MembersInjector.injectAbsenceManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager()));
      StatusOverviewViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * NotificationRepository, NotificationAppearances and AppPrefs come from caching providers;
     * only the user repository is read from the library component.
     */
    private NotificationViewModel injectNotificationViewModel(NotificationViewModel instance) {
      NotificationViewModel_MembersInjector.injectNotificationRepository(instance, notificationRepositoryProvider.get());
      NotificationViewModel_MembersInjector.injectNotificationAppearances(instance, notificationAppearancesProvider.get());
      NotificationViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      NotificationViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Goes through NotificationViewModel's four setters with no members of its own. Both view
     * models therefore hold the same NotificationRepository, NotificationAppearances and AppPrefs
     * objects.
     */
    private DashboardNotificationViewModel injectDashboardNotificationViewModel(
        DashboardNotificationViewModel instance) {
      NotificationViewModel_MembersInjector.injectNotificationRepository(instance, notificationRepositoryProvider.get());
      NotificationViewModel_MembersInjector.injectNotificationAppearances(instance, notificationAppearancesProvider.get());
      NotificationViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      NotificationViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Only the BaseFragment-family members. The day fragment gets no timetracking repository here.
     */
    private TimetrackingDayFragment injectTimetrackingDayFragment(TimetrackingDayFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Eight members, of which only AppPrefs and TimetrackingItemRepository come from this
     * component. The first injection builds TimetrackingItemRepository through its factory, which
     * holds bridges for the configuration, absence manager, timetracking, timesheet and user
     * repositories.
     */
    private TimetrackingViewModel injectTimetrackingViewModel(TimetrackingViewModel instance) {
      TimetrackingViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      TimetrackingViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      TimetrackingViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      TimetrackingViewModel_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      TimetrackingViewModel_MembersInjector.injectTimesheetRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository()));
      TimetrackingViewModel_MembersInjector.injectTimetrackingItemRepository(instance, timetrackingItemRepositoryProvider.get());
      TimetrackingViewModel_MembersInjector.injectChangeTimetrackingRequestRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.changeTimetrackingRequestRepository()));
      // The sync scheduler here is libraryComponent.abstractSyncScheduler(), not the AppModule one
      // DashboardViewModel and AboutViewModel receive.
      TimetrackingViewModel_MembersInjector.injectSyncScheduler(instance, Preconditions.checkNotNullFromComponent(libraryComponent.abstractSyncScheduler()));
      return instance;
    }

    /**
     * All eight members come straight from the library component, so this injection creates no
     * object of this component. A null from any of them throws NullPointerException and leaves the
     * later members unset.
     */
    private TimetrackingDetailsViewModel injectTimetrackingDetailsViewModel(
        TimetrackingDetailsViewModel instance) {
      TimetrackingDetailsViewModel_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      TimetrackingDetailsViewModel_MembersInjector.injectChangeTimetrackingRequestRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.changeTimetrackingRequestRepository()));
      TimetrackingDetailsViewModel_MembersInjector.injectTimesheetRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository()));
      TimetrackingDetailsViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      TimetrackingDetailsViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      TimetrackingDetailsViewModel_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      TimetrackingDetailsViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      TimetrackingDetailsViewModel_MembersInjector.injectSyncScheduler(instance, Preconditions.checkNotNullFromComponent(libraryComponent.abstractSyncScheduler()));
      return instance;
    }

    /**
     * Twelve members, mostly set at once. NavigationItemRepository, AppPrefs, OnboardingPrefs and
     * Notifier may be built here on first use. Only LoginManager is a Lazy, and each
     * SettingsViewModel gets its own Lazy, which asks libraryComponent.loginManager() once.
     */
    private SettingsViewModel injectSettingsViewModel(SettingsViewModel instance) {
      SettingsViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      SettingsViewModel_MembersInjector.injectTranslator(instance, Preconditions.checkNotNullFromComponent(libraryComponent.translator()));
      SettingsViewModel_MembersInjector.injectNavigationItemRepository(instance, navigationItemRepositoryProvider.get());
      SettingsViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      SettingsViewModel_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      SettingsViewModel_MembersInjector.injectAppBasePrefs(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.appBasePrefs()));
      SettingsViewModel_MembersInjector.injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
      SettingsViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      SettingsViewModel_MembersInjector.injectNotifier(instance, notifierProvider.get());
      SettingsViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      SettingsViewModel_MembersInjector.injectLoginManager(instance, DoubleCheck.lazy(loginManagerProvider));
      SettingsViewModel_MembersInjector.injectUserEventLogger(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userEventLogger()));
      return instance;
    }

    /**
     * DashboardSectionRepository and SyncScheduler come from caching providers and are fetched
     * now. The NFC transponder repository is the one Lazy member, so the dashboard does not touch
     * it until it reads that value.
     */
    private DashboardViewModel injectDashboardViewModel(DashboardViewModel instance) {
      DashboardViewModel_MembersInjector.injectDashboardSectionRepository(instance, dashboardSectionRepositoryProvider.get());
      DashboardViewModel_MembersInjector.injectSyncScheduler(instance, provideSyncSchedulerProvider.get());
      DashboardViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      DashboardViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      DashboardViewModel_MembersInjector.injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
      DashboardViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      DashboardViewModel_MembersInjector.injectNfcTransponderRepository(instance, DoubleCheck.lazy(nfcTransponderRepositoryProvider));
      DashboardViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      DashboardViewModel_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      return instance;
    }

    /**
     * Single member, the shared DashboardSectionRepository, which is also held by
     * DashboardViewModel and the two dashboard fragments that take it.
     */
    private DashboardConfigurationViewModel injectDashboardConfigurationViewModel(
        DashboardConfigurationViewModel instance) {
      DashboardConfigurationViewModel_MembersInjector.injectDashboardSectionRepository(instance, dashboardSectionRepositoryProvider.get());
      return instance;
    }

    /**
     * Single member, the shared NavigationItemRepository. MainViewModel, MainActivity,
     * SettingsViewModel, LoginWorker and DashboardRecentTasksFragment receive the same object.
     */
    private MoreViewModel injectMoreViewModel(MoreViewModel instance) {
      MoreViewModel_MembersInjector.injectNavigationItemRepository(instance, navigationItemRepositoryProvider.get());
      return instance;
    }

    /**
     * OnboardingPrefs is the only member produced by this component; the other six come from the
     * library component at injection time.
     */
    private LiveTimetrackingViewModel injectLiveTimetrackingViewModel(
        LiveTimetrackingViewModel instance) {
      LiveTimetrackingViewModel_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      LiveTimetrackingViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      LiveTimetrackingViewModel_MembersInjector.injectLiveTimeTracker(instance, Preconditions.checkNotNullFromComponent(libraryComponent.liveTimeTracker()));
      LiveTimetrackingViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      LiveTimetrackingViewModel_MembersInjector.injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
      LiveTimetrackingViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      LiveTimetrackingViewModel_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      return instance;
    }

    /**
     * The shared NotificationRepository is fetched at once, so this view model can trigger that
     * repository's first build.
     */
    private ChangeTimetrackingRequestViewModel injectChangeTimetrackingRequestViewModel(
        ChangeTimetrackingRequestViewModel instance) {
      ChangeTimetrackingRequestViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      ChangeTimetrackingRequestViewModel_MembersInjector.injectNotificationRepository(instance, notificationRepositoryProvider.get());
      ChangeTimetrackingRequestViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      ChangeTimetrackingRequestViewModel_MembersInjector.injectChangeTimetrackingRequestRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.changeTimetrackingRequestRepository()));
      ChangeTimetrackingRequestViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      return instance;
    }

    /**
     * The shared AppPrefs plus the user repository, request repository and permission resolver,
     * all read from the library component now.
     */
    private RequestsViewModel injectRequestsViewModel(RequestsViewModel instance) {
      RequestsViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      RequestsViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      RequestsViewModel_MembersInjector.injectRequestRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.requestRepository()));
      RequestsViewModel_MembersInjector.injectPermissionResolver(instance, Preconditions.checkNotNullFromComponent(libraryComponent.permissionResolver()));
      return instance;
    }

    /**
     * Three members from the library component and the shared AppPrefs. No Lazy is involved, so
     * all four are resolved before the view model is returned.
     */
    private UserCalendarViewModel injectUserCalendarViewModel(UserCalendarViewModel instance) {
      UserCalendarViewModel_MembersInjector.injectTimesheetRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository()));
      UserCalendarViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      UserCalendarViewModel_MembersInjector.injectAbsenceManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager()));
      UserCalendarViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Nine members. Each view model gets a new ShortcutManager from shortcutManager(), while
     * AppPrefs and OnboardingPrefs are the shared instances.
     */
    private ProjectsAndTasksViewModel injectProjectsAndTasksViewModel(
        ProjectsAndTasksViewModel instance) {
      ProjectsAndTasksViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      ProjectsAndTasksViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      ProjectsAndTasksViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      ProjectsAndTasksViewModel_MembersInjector.injectShortcutManager(instance, shortcutManager());
      ProjectsAndTasksViewModel_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      ProjectsAndTasksViewModel_MembersInjector.injectGeofenceRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.geofenceRepository()));
      ProjectsAndTasksViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      ProjectsAndTasksViewModel_MembersInjector.injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
      ProjectsAndTasksViewModel_MembersInjector.injectLiveTimeTracker(instance, Preconditions.checkNotNullFromComponent(libraryComponent.liveTimeTracker()));
      return instance;
    }

    /**
     * Takes the AppModule SyncScheduler at once, as DashboardViewModel does. It also receives four
     * prefs objects: library prefs and AppBasePrefs from the upstream components, AppPrefs and
     * OnboardingPrefs from this one.
     */
    private AboutViewModel injectAboutViewModel(AboutViewModel instance) {
      AboutViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      AboutViewModel_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      AboutViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      AboutViewModel_MembersInjector.injectAppBasePrefs(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.appBasePrefs()));
      AboutViewModel_MembersInjector.injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
      AboutViewModel_MembersInjector.injectSyncScheduler(instance, provideSyncSchedulerProvider.get());
      AboutViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      AboutViewModel_MembersInjector.injectEnvironment(instance, Preconditions.checkNotNullFromComponent(libraryComponent.environment()));
      return instance;
    }

    /**
     * The projects-and-tasks repository is a Lazy here, unlike in the other geofence view models,
     * which read it at once; the Lazy asks the library component once, on first use.
     */
    private GeofencesMapViewModel injectGeofencesMapViewModel(GeofencesMapViewModel instance) {
      GeofencesMapViewModel_MembersInjector.injectLocationTracker(instance, Preconditions.checkNotNullFromComponent(libraryComponent.locationTracker()));
      GeofencesMapViewModel_MembersInjector.injectGeofenceRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.geofenceRepository()));
      GeofencesMapViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, DoubleCheck.lazy(projectsAndTasksRepositoryProvider));
      GeofencesMapViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      return instance;
    }

    /**
     * Two members, both from the library component; nothing from this component is built.
     */
    private GeofencingManagementViewModel injectGeofencingManagementViewModel(
        GeofencingManagementViewModel instance) {
      GeofencingManagementViewModel_MembersInjector.injectGeofenceRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.geofenceRepository()));
      GeofencingManagementViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      return instance;
    }

    /**
     * The shared AppPrefs plus three repositories read from the library component at injection
     * time.
     */
    private UsergroupCalendarViewModel injectUsergroupCalendarViewModel(
        UsergroupCalendarViewModel instance) {
      UsergroupCalendarViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      UsergroupCalendarViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      UsergroupCalendarViewModel_MembersInjector.injectAbsenceManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager()));
      UsergroupCalendarViewModel_MembersInjector.injectTimesheetRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository()));
      return instance;
    }

    /**
     * The shared AppPrefs plus the user and timesheet repositories from the library component.
     */
    private WorkingTimeStatisticsViewModel injectWorkingTimeStatisticsViewModel(
        WorkingTimeStatisticsViewModel instance) {
      WorkingTimeStatisticsViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      WorkingTimeStatisticsViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      WorkingTimeStatisticsViewModel_MembersInjector.injectTimesheetRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository()));
      return instance;
    }

    /**
     * The BaseFragment-family members, then the shared DashboardSectionRepository, which this call
     * builds if no earlier injection has.
     */
    private DashboardWhatsNewFragment injectDashboardWhatsNewFragment(
        DashboardWhatsNewFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      DashboardWhatsNewFragment_MembersInjector.injectDashboardSectionRepository(instance, dashboardSectionRepositoryProvider.get());
      return instance;
    }

    /**
     * Repeats the twelve AbstractLiveTimetrackingAppWidgetProvider setters of the
     * live-timetracking widget path, then adds a Lazy projects-and-tasks repository and eager
     * Analytics. A change to that base setter list must be made in both widget methods.
     */
    private AbstractTaskListAppWidgetProvider injectAbstractTaskListAppWidgetProvider(
        AbstractTaskListAppWidgetProvider instance) {
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectAppContext(instance, Preconditions.checkNotNullFromComponent(libraryComponent.context()));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectUserRepository(instance, DoubleCheck.lazy(userRepositoryProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectConfiguration(instance, DoubleCheck.lazy(configurationProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectLiveTimeTracker(instance, DoubleCheck.lazy(liveTimeTrackerProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectTimetrackingRepository(instance, DoubleCheck.lazy(timetrackingRepositoryProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectShortcutManager(instance, DoubleCheck.lazy(shortcutManagerProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectAppPrefs(instance, DoubleCheck.lazy(provideAppPrefsProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectSyncScheduler(instance, DoubleCheck.lazy(provideSyncSchedulerProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectNotifier(instance, DoubleCheck.lazy(notifierProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectAppWidgetHelper(instance, DoubleCheck.lazy(appWidgetHelperProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      AbstractLiveTimetrackingAppWidgetProvider_MembersInjector.injectTranslator(instance, DoubleCheck.lazy(translatorProvider));
      AbstractTaskListAppWidgetProvider_MembersInjector.injectProjectsAndTasksRepository(instance, DoubleCheck.lazy(projectsAndTasksRepositoryProvider));
      AbstractTaskListAppWidgetProvider_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      return instance;
    }

    /**
     * Library objects and the shared AppPrefs are read at once; only the geofence repository is
     * deferred as a Lazy.
     */
    private TaskListAppWidgetService injectTaskListAppWidgetService(
        TaskListAppWidgetService instance) {
      TaskListAppWidgetService_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      TaskListAppWidgetService_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      TaskListAppWidgetService_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      TaskListAppWidgetService_MembersInjector.injectLiveTimeTracker(instance, Preconditions.checkNotNullFromComponent(libraryComponent.liveTimeTracker()));
      TaskListAppWidgetService_MembersInjector.injectGeofenceRepository(instance, DoubleCheck.lazy(geofenceRepositoryProvider));
      return instance;
    }

    /**
     * Only the seven BaseUserStatusViewModel members; unlike StatusOverviewViewModel, it gets no
     * AppPrefs.
     */
    private UserDetailsViewModel injectUserDetailsViewModel(UserDetailsViewModel instance) {
      BaseUserStatusViewModel_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      BaseUserStatusViewModel_MembersInjector.injectLiveTimeTracker(instance, Preconditions.checkNotNullFromComponent(libraryComponent.liveTimeTracker()));
      BaseUserStatusViewModel_MembersInjector.injectUserStatusRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userStatusRepository()));
      BaseUserStatusViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      BaseUserStatusViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseUserStatusViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      BaseUserStatusViewModel_MembersInjector.injectAbsenceManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager()));
      return instance;
    }

    /**
     * Same body as injectUserDetailsViewModel. It serves calls whose static argument type is the
     * base class.
     */
    private BaseUserStatusViewModel injectBaseUserStatusViewModel(BaseUserStatusViewModel instance) {
      BaseUserStatusViewModel_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      BaseUserStatusViewModel_MembersInjector.injectLiveTimeTracker(instance, Preconditions.checkNotNullFromComponent(libraryComponent.liveTimeTracker()));
      BaseUserStatusViewModel_MembersInjector.injectUserStatusRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userStatusRepository()));
      BaseUserStatusViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      BaseUserStatusViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseUserStatusViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      BaseUserStatusViewModel_MembersInjector.injectAbsenceManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager()));
      return instance;
    }

    /**
     * Same six setters as injectTimePlanningViewModel, including the shared AppPrefs.
     */
    private BaseTimePlanningViewModel injectBaseTimePlanningViewModel(
        BaseTimePlanningViewModel instance) {
      BaseTimePlanningViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      BaseTimePlanningViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseTimePlanningViewModel_MembersInjector.injectTimePlanningRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timePlanningRepository()));
      BaseTimePlanningViewModel_MembersInjector.injectLiveTimeTracker(instance, Preconditions.checkNotNullFromComponent(libraryComponent.liveTimeTracker()));
      BaseTimePlanningViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      BaseTimePlanningViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      return instance;
    }

    /**
     * The shared AppPrefs plus three members from the library component.
     */
    private UserDetailsTimetrackingsViewModel injectUserDetailsTimetrackingsViewModel(
        UserDetailsTimetrackingsViewModel instance) {
      UserDetailsTimetrackingsViewModel_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      UserDetailsTimetrackingsViewModel_MembersInjector.injectChangeTimetrackingRequestRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.changeTimetrackingRequestRepository()));
      UserDetailsTimetrackingsViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      UserDetailsTimetrackingsViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Three members from the library component; nothing from this component is built.
     */
    private AbsenceCalendarsViewModel injectAbsenceCalendarsViewModel(
        AbsenceCalendarsViewModel instance) {
      AbsenceCalendarsViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      AbsenceCalendarsViewModel_MembersInjector.injectAbsenceManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager()));
      AbsenceCalendarsViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      return instance;
    }

    /**
     * Uses AbstractBottomSheetMenuFragment's setters, not the BaseFragment family, so it receives
     * no analytics, prefs or configuration.
     */
    private NodeBottomsheetFragment injectNodeBottomsheetFragment(NodeBottomsheetFragment instance) {
      AbstractBottomSheetMenuFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractBottomSheetMenuFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      return instance;
    }

    /**
     * Creates two fresh objects per worker, a MultiAggregator and an AppMigrator, while the
     * AppMigrator's App, AppPrefs and OnboardingPrefs are the shared instances. The launch intent
     * and AppBaseNotifier are read at once from the upstream components.
     */
    private UpdateCompletionWorker injectUpdateCompletionWorker(UpdateCompletionWorker instance) {
      BaseUpdateCompletionWorker_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      BaseUpdateCompletionWorker_MembersInjector.injectTranslator(instance, Preconditions.checkNotNullFromComponent(libraryComponent.translator()));
      BaseUpdateCompletionWorker_MembersInjector.injectAggregator(instance, multiAggregator());
      BaseUpdateCompletionWorker_MembersInjector.injectLaunchIntent(instance, Preconditions.checkNotNullFromComponent(libraryComponent.launchIntent()));
      BaseUpdateCompletionWorker_MembersInjector.injectAppBaseNotifier(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.appBaseNotifier()));
      UpdateCompletionWorker_MembersInjector.injectAppMigrator(instance, appMigrator());
      return instance;
    }

    /**
     * Two members, both from the library component.
     */
    private DashboardTeamtrackingViewModel injectDashboardTeamtrackingViewModel(
        DashboardTeamtrackingViewModel instance) {
      DashboardTeamtrackingViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      DashboardTeamtrackingViewModel_MembersInjector.injectUserStatusRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userStatusRepository()));
      return instance;
    }

    /**
     * The geofence repository is the only Lazy; the user status repository, sync object
     * repository, configuration and permission resolver are read now.
     */
    private PermissionSyncHelper injectPermissionSyncHelper(PermissionSyncHelper instance) {
      PermissionSyncHelper_MembersInjector.injectUserStatusRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userStatusRepository()));
      PermissionSyncHelper_MembersInjector.injectSyncObjectRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.syncObjectRepository()));
      PermissionSyncHelper_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      PermissionSyncHelper_MembersInjector.injectGeofenceRepository(instance, DoubleCheck.lazy(geofenceRepositoryProvider));
      PermissionSyncHelper_MembersInjector.injectPermissionResolver(instance, Preconditions.checkNotNullFromComponent(libraryComponent.permissionResolver()));
      return instance;
    }

    /**
     * Nine members, all set at once. The worker gets both this component's Notifier and
     * appBaseComponent's AppBaseNotifier, plus a fresh ShortcutManager.
     */
    private ShortcutWorker injectShortcutWorker(ShortcutWorker instance) {
      ShortcutWorker_MembersInjector.injectApp(instance, provideAppProvider.get());
      ShortcutWorker_MembersInjector.injectLiveTimeTracker(instance, Preconditions.checkNotNullFromComponent(libraryComponent.liveTimeTracker()));
      ShortcutWorker_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      ShortcutWorker_MembersInjector.injectShortcutManager(instance, shortcutManager());
      ShortcutWorker_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      ShortcutWorker_MembersInjector.injectNotifier(instance, notifierProvider.get());
      ShortcutWorker_MembersInjector.injectAppBaseNotifier(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.appBaseNotifier()));
      ShortcutWorker_MembersInjector.injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
      ShortcutWorker_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      return instance;
    }

    /**
     * Uses its own setters for ImageUtils and the user repository; none of the BaseFragment-family
     * members are set.
     */
    private AvatarOverlayFragment injectAvatarOverlayFragment(AvatarOverlayFragment instance) {
      AvatarOverlayFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AvatarOverlayFragment_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      return instance;
    }

    /**
     * The BaseFragment-family members, then the shared DashboardSectionRepository.
     */
    private DashboardExploreFeaturesFragment injectDashboardExploreFeaturesFragment(
        DashboardExploreFeaturesFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      DashboardExploreFeaturesFragment_MembersInjector.injectDashboardSectionRepository(instance, dashboardSectionRepositoryProvider.get());
      return instance;
    }

    /**
     * OnboardingPrefs and Notifier are the shared instances. The worker does not receive the
     * Reengager object itself.
     */
    private Reengager.ReengageWorker injectReengageWorker(Reengager.ReengageWorker instance) {
      Reengager_ReengageWorker_MembersInjector.injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
      Reengager_ReengageWorker_MembersInjector.injectNotifier(instance, notifierProvider.get());
      Reengager_ReengageWorker_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      return instance;
    }

    /**
     * The shared AppPrefs plus three members from the library component, all set at once.
     */
    private GeofencesViewModel injectGeofencesViewModel(GeofencesViewModel instance) {
      GeofencesViewModel_MembersInjector.injectGeofenceRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.geofenceRepository()));
      GeofencesViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      GeofencesViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      GeofencesViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      return instance;
    }

    /**
     * Same four members as GeofencesViewModel, set in the same order.
     */
    private GeofenceDetailsViewModel injectGeofenceDetailsViewModel(
        GeofenceDetailsViewModel instance) {
      GeofenceDetailsViewModel_MembersInjector.injectGeofenceRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.geofenceRepository()));
      GeofenceDetailsViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      GeofenceDetailsViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      GeofenceDetailsViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      return instance;
    }

    /**
     * Configuration from the library component and the shared AppPrefs; one adapter instance
     * shares AppPrefs with every other consumer.
     */
    private ProjectsAndTasksListAdapter injectProjectsAndTasksListAdapter(
        ProjectsAndTasksListAdapter instance) {
      ProjectsAndTasksListAdapter_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      ProjectsAndTasksListAdapter_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * The only injection that reads libraryComponent.clientRepository().
     */
    private NodeFormViewModel injectNodeFormViewModel(NodeFormViewModel instance) {
      NodeFormViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      NodeFormViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      NodeFormViewModel_MembersInjector.injectClientRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.clientRepository()));
      NodeFormViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      return instance;
    }

    /**
     * Reads the NFC transponder repository directly from the library component rather than through
     * nfcTransponderRepositoryProvider.
     */
    private NfcTagConfigurationViewModel injectNfcTagConfigurationViewModel(
        NfcTagConfigurationViewModel instance) {
      NfcTagConfigurationViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      NfcTagConfigurationViewModel_MembersInjector.injectNfcTransponderRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.nfcTransponderRepository()));
      NfcTagConfigurationViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      NfcTagConfigurationViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      return instance;
    }

    /**
     * The shared AppPrefs plus four members from the library component.
     */
    private NfcTagsViewModel injectNfcTagsViewModel(NfcTagsViewModel instance) {
      NfcTagsViewModel_MembersInjector.injectNfcTransponderRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.nfcTransponderRepository()));
      NfcTagsViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      NfcTagsViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      NfcTagsViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      NfcTagsViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      return instance;
    }

    /**
     * Single member, the trial account repository, read from the library component at injection
     * time.
     */
    private SignupViewModel injectSignupViewModel(SignupViewModel instance) {
      SignupViewModel_MembersInjector.injectTrialAccountRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.trialAccountRepository()));
      return instance;
    }

    /**
     * Three members from the library component; nothing from this component is built.
     */
    private SignupCompletionViewModel injectSignupCompletionViewModel(
        SignupCompletionViewModel instance) {
      SignupCompletionViewModel_MembersInjector.injectTrialAccountRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.trialAccountRepository()));
      SignupCompletionViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      SignupCompletionViewModel_MembersInjector.injectSyncObjectRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.syncObjectRepository()));
      return instance;
    }

    /**
     * The BaseFragment-family members, then the shared NavigationItemRepository.
     */
    private DashboardRecentTasksFragment injectDashboardRecentTasksFragment(
        DashboardRecentTasksFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      DashboardRecentTasksFragment_MembersInjector.injectNavigationItemRepository(instance, navigationItemRepositoryProvider.get());
      return instance;
    }

    /**
     * Only the BaseFragment-family members. MoreViewModel is injected separately with the
     * navigation repository.
     */
    private MoreFragment injectMoreFragment(MoreFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * The shared NavigationItemRepository plus four members from the library component.
     */
    private MainViewModel injectMainViewModel(MainViewModel instance) {
      MainViewModel_MembersInjector.injectNavigationItemRepository(instance, navigationItemRepositoryProvider.get());
      MainViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      MainViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      MainViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      MainViewModel_MembersInjector.injectUserEventLogger(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userEventLogger()));
      return instance;
    }

    /**
     * AbstractFendaTroActivity fields first. The notifier, location tracker and launch intent are
     * Lazy, so the activity decides when they are read. NfcResolver, NavigationItemRepository and
     * AppStartsTracker are fetched eagerly and built here if this is their first use.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      AbstractFendaTroActivity_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      AbstractFendaTroActivity_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      AbstractFendaTroActivity_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      AbstractFendaTroActivity_MembersInjector.injectAppBasePrefs(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.appBasePrefs()));
      AbstractFendaTroActivity_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      AbstractFendaTroActivity_MembersInjector.injectNotifier(instance, DoubleCheck.lazy(appBaseNotifierProvider));
      AbstractFendaTroActivity_MembersInjector.injectLocationTracker(instance, DoubleCheck.lazy(locationTrackerProvider));
      AbstractFendaTroActivity_MembersInjector.injectLaunchIntent(instance, DoubleCheck.lazy(launchIntentProvider));
      // Unlike the calls above, this value is not passed through checkNotNullFromComponent, so a
      // null from the component reaches the activity unchanged.
      AbstractFendaTroActivity_MembersInjector.injectUserInteractionTracker(instance, appBaseComponent.userInteractionTracker());
      MainActivity_MembersInjector.injectAppStartTracker(instance, appStartsTrackerProvider.get());
      MainActivity_MembersInjector.injectNfcResolver(instance, nfcResolverProvider.get());
      MainActivity_MembersInjector.injectNavigationItemRepository(instance, navigationItemRepositoryProvider.get());
      MainActivity_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      // This is the AppModule App cached in provideAppProvider; MainSyncHelper and ShortcutWorker
      // receive the same instance.
      MainActivity_MembersInjector.injectApp(instance, provideAppProvider.get());
      MainActivity_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      return instance;
    }

    /**
     * The shared NodeTimeStatisticsRepository is built on the first injection through its factory
     * over the user repository, projects-and-tasks repository and node DAO bridges.
     */
    private NodeTimeStatisticsViewModel injectNodeTimeStatisticsViewModel(
        NodeTimeStatisticsViewModel instance) {
      NodeTimeStatisticsViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      NodeTimeStatisticsViewModel_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      NodeTimeStatisticsViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      NodeTimeStatisticsViewModel_MembersInjector.injectNodeTimeStatisticsRepository(instance, nodeTimeStatisticsRepositoryProvider.get());
      NodeTimeStatisticsViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      return instance;
    }

    /**
     * Single member, the user repository from the library component.
     */
    private ProfileImageEditorViewModel injectProfileImageEditorViewModel(
        ProfileImageEditorViewModel instance) {
      ProfileImageEditorViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      return instance;
    }

    /**
     * The only injection that reads libraryComponent.reporter(); the other three members come from
     * the library component and AppPrefs from this one.
     */
    private TimesheetReportBaseViewModel injectTimesheetReportBaseViewModel(
        TimesheetReportBaseViewModel instance) {
      TimesheetReportBaseViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      TimesheetReportBaseViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      TimesheetReportBaseViewModel_MembersInjector.injectTimesheetRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository()));
      TimesheetReportBaseViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      TimesheetReportBaseViewModel_MembersInjector.injectReporter(instance, Preconditions.checkNotNullFromComponent(libraryComponent.reporter()));
      return instance;
    }

    /**
     * Single member, configuration, read from the library component.
     */
    private MessageFilterPicker injectMessageFilterPicker(MessageFilterPicker instance) {
      MessageFilterPicker_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      return instance;
    }

    /**
     * Same single configuration member as MessageFilterPicker.
     */
    private NotificationFilterPicker injectNotificationFilterPicker(
        NotificationFilterPicker instance) {
      NotificationFilterPicker_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      return instance;
    }

    /**
     * The shared AppPrefs plus three members from the library component.
     */
    private ComplianceReportViewModel injectComplianceReportViewModel(
        ComplianceReportViewModel instance) {
      ComplianceReportViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      ComplianceReportViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      ComplianceReportViewModel_MembersInjector.injectTimesheetRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository()));
      ComplianceReportViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      return instance;
    }

    /**
     * OnboardingPrefs and Notifier are the shared instances; the weekly-summary reengager object
     * is not handed over.
     */
    private WeeklySummaryReengager.ReengageWeeklySummaryWorker injectReengageWeeklySummaryWorker(
        WeeklySummaryReengager.ReengageWeeklySummaryWorker instance) {
      WeeklySummaryReengager_ReengageWeeklySummaryWorker_MembersInjector.injectOnboardingPrefs(instance, onboardingPrefsProvider.get());
      WeeklySummaryReengager_ReengageWeeklySummaryWorker_MembersInjector.injectNotifier(instance, notifierProvider.get());
      return instance;
    }

    /**
     * Two members from the library component; nothing from this component is built.
     */
    private DashboardComplianceViewModel injectDashboardComplianceViewModel(
        DashboardComplianceViewModel instance) {
      DashboardComplianceViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      DashboardComplianceViewModel_MembersInjector.injectTimesheetRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository()));
      return instance;
    }

    /**
     * Single member, the user repository.
     */
    private CreateUserViewModel injectCreateUserViewModel(CreateUserViewModel instance) {
      CreateUserViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      return instance;
    }

    /**
     * The BaseFragment-family members, then the user repository from the library component.
     */
    private StatusOverviewFilterFragment injectStatusOverviewFilterFragment(
        StatusOverviewFilterFragment instance) {
      AbstractFendaTroFragment_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      AbstractFendaTroFragment_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      BaseFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      BaseFragment_MembersInjector.injectOnboardingPrefs(instance, DoubleCheck.lazy(onboardingPrefsProvider));
      BaseFragment_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      BaseFragment_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      BaseFragment_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      StatusOverviewFilterFragment_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      return instance;
    }

    /**
     * Single member, the absence manager, read from the library component.
     */
    private SingleAbsenceBanViewModel injectSingleAbsenceBanViewModel(
        SingleAbsenceBanViewModel instance) {
      SingleAbsenceBanViewModel_MembersInjector.injectAbsenceManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager()));
      return instance;
    }

    /**
     * BaseAbsencesViewModel's two members come first, then the shared AppPrefs as
     * DashboardAbsencesViewModel's own.
     */
    private DashboardAbsencesViewModel injectDashboardAbsencesViewModel(
        DashboardAbsencesViewModel instance) {
      BaseAbsencesViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      BaseAbsencesViewModel_MembersInjector.injectAbsenceManager(instance, Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager()));
      DashboardAbsencesViewModel_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Single member, the projects-and-tasks repository from the library component.
     */
    private NodePicker injectNodePicker(NodePicker instance) {
      NodePicker_MembersInjector.injectProjectsAndTasksRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository()));
      return instance;
    }

    /**
     * AbstractFendaTroActivity fields as in injectMainActivity, then ImageUtils and analytics.
     */
    private ProfileImageEditorActivity injectProfileImageEditorActivity(
        ProfileImageEditorActivity instance) {
      AbstractFendaTroActivity_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      AbstractFendaTroActivity_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      AbstractFendaTroActivity_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      AbstractFendaTroActivity_MembersInjector.injectAppBasePrefs(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.appBasePrefs()));
      AbstractFendaTroActivity_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      AbstractFendaTroActivity_MembersInjector.injectNotifier(instance, DoubleCheck.lazy(appBaseNotifierProvider));
      AbstractFendaTroActivity_MembersInjector.injectLocationTracker(instance, DoubleCheck.lazy(locationTrackerProvider));
      AbstractFendaTroActivity_MembersInjector.injectLaunchIntent(instance, DoubleCheck.lazy(launchIntentProvider));
      // Passed on without a null check, as in the other two activity injections.
      AbstractFendaTroActivity_MembersInjector.injectUserInteractionTracker(instance, appBaseComponent.userInteractionTracker());
      ProfileImageEditorActivity_MembersInjector.injectImageUtils(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils()));
      ProfileImageEditorActivity_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      return instance;
    }

    /**
     * AbstractFendaTroActivity fields, then the picker helper, AppPrefs and analytics.
     */
    private NfcTagConfigurationActivity injectNfcTagConfigurationActivity(
        NfcTagConfigurationActivity instance) {
      AbstractFendaTroActivity_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      AbstractFendaTroActivity_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      AbstractFendaTroActivity_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      AbstractFendaTroActivity_MembersInjector.injectAppBasePrefs(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.appBasePrefs()));
      AbstractFendaTroActivity_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      AbstractFendaTroActivity_MembersInjector.injectNotifier(instance, DoubleCheck.lazy(appBaseNotifierProvider));
      AbstractFendaTroActivity_MembersInjector.injectLocationTracker(instance, DoubleCheck.lazy(locationTrackerProvider));
      AbstractFendaTroActivity_MembersInjector.injectLaunchIntent(instance, DoubleCheck.lazy(launchIntentProvider));
      AbstractFendaTroActivity_MembersInjector.injectUserInteractionTracker(instance, appBaseComponent.userInteractionTracker());
      // The picker helper comes from appBaseComponent. AppPrefs on the next line is the shared
      // instance, built here if no earlier injection has done so.
      NfcTagConfigurationActivity_MembersInjector.injectPickerHelper(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.pickerHelper()));
      NfcTagConfigurationActivity_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      NfcTagConfigurationActivity_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      return instance;
    }

    /**
     * AbstractFendaTroActivity fields, then analytics only.
     */
    private SignupCompletionActivity injectSignupCompletionActivity(
        SignupCompletionActivity instance) {
      AbstractFendaTroActivity_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      AbstractFendaTroActivity_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      AbstractFendaTroActivity_MembersInjector.injectTranslationUtil(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.translationUtil()));
      AbstractFendaTroActivity_MembersInjector.injectAppBasePrefs(instance, Preconditions.checkNotNullFromComponent(appBaseComponent.appBasePrefs()));
      AbstractFendaTroActivity_MembersInjector.injectLibraryPrefs(instance, Preconditions.checkNotNullFromComponent(libraryComponent.libraryPrefs()));
      AbstractFendaTroActivity_MembersInjector.injectNotifier(instance, DoubleCheck.lazy(appBaseNotifierProvider));
      AbstractFendaTroActivity_MembersInjector.injectLocationTracker(instance, DoubleCheck.lazy(locationTrackerProvider));
      AbstractFendaTroActivity_MembersInjector.injectLaunchIntent(instance, DoubleCheck.lazy(launchIntentProvider));
      AbstractFendaTroActivity_MembersInjector.injectUserInteractionTracker(instance, appBaseComponent.userInteractionTracker());
      // The only member beyond the activity base is Analytics.
      SignupCompletionActivity_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(libraryComponent.analytics()));
      return instance;
    }

    /**
     * Three members from the library component, set in order; a null from any of them stops the
     * rest.
     */
    private TimesheetReportViolationsViewModel injectTimesheetReportViolationsViewModel(
        TimesheetReportViolationsViewModel instance) {
      TimesheetReportViolationsViewModel_MembersInjector.injectConfiguration(instance, Preconditions.checkNotNullFromComponent(libraryComponent.configuration()));
      TimesheetReportViolationsViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      TimesheetReportViolationsViewModel_MembersInjector.injectTimesheetRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository()));
      return instance;
    }

    /**
     * Two members from the library component.
     */
    private TimetrackingSplitViewModel injectTimetrackingSplitViewModel(
        TimetrackingSplitViewModel instance) {
      TimetrackingSplitViewModel_MembersInjector.injectTimetrackingRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository()));
      TimetrackingSplitViewModel_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNullFromComponent(libraryComponent.userRepository()));
      return instance;
    }

    /**
     * Bridge to libraryComponent.nodeDAO(). It keeps no value, so each get() asks the upstream
     * component again and throws NullPointerException on a null answer.
     */
    private static final class NodeDAOProvider implements Provider<NodeDAO> {
      private final LibraryComponent libraryComponent;

      NodeDAOProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public NodeDAO get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.nodeDAO());
      }
    }

    /**
     * Each get() calls libraryComponent.locationTracker(). Each activity wraps this bridge in its
     * own Lazy, which calls it at most once.
     */
    private static final class LocationTrackerProvider implements Provider<LocationTracker> {
      private final LibraryComponent libraryComponent;

      LocationTrackerProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public LocationTracker get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.locationTracker());
      }
    }

    /**
     * Forwards to libraryComponent.launchIntent() on each get(). Whether the same Intent comes
     * back each time is up to the library component.
     */
    private static final class LaunchIntentProvider implements Provider<Intent> {
      private final LibraryComponent libraryComponent;

      LaunchIntentProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public Intent get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.launchIntent());
      }
    }

    /**
     * Forwards to the library component's NFC transponder repository. DashboardViewModel's Lazy
     * over it resolves on first read, and the NfcResolver factory resolves it when the resolver is
     * built.
     */
    private static final class NfcTransponderRepositoryProvider implements Provider<NfcTransponderRepository> {
      private final LibraryComponent libraryComponent;

      NfcTransponderRepositoryProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public NfcTransponderRepository get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.nfcTransponderRepository());
      }
    }

    /**
     * Forwards each get() to the library component's timesheet repository, and is read only when
     * TimetrackingItemRepository is built.
     */
    private static final class TimesheetRepositoryProvider implements Provider<TimesheetRepository> {
      private final LibraryComponent libraryComponent;

      TimesheetRepositoryProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public TimesheetRepository get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.timesheetRepository());
      }
    }

    /**
     * Forwards to libraryComponent.absenceManager(), and is read only during
     * TimetrackingItemRepository's construction.
     */
    private static final class AbsenceManagerProvider implements Provider<AbsenceManager> {
      private final LibraryComponent libraryComponent;

      AbsenceManagerProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public AbsenceManager get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.absenceManager());
      }
    }

    /**
     * Forwards to the library component's notification DAO for the NotificationRepository factory.
     */
    private static final class NotificationDAOProvider implements Provider<NotificationDAO> {
      private final LibraryComponent libraryComponent;

      NotificationDAOProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public NotificationDAO get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.notificationDAO());
      }
    }

    /**
     * Each get() asks the library component for the projects-and-tasks repository. Lazy values
     * over it keep their first answer, one per injected object.
     */
    private static final class ProjectsAndTasksRepositoryProvider implements Provider<ProjectsAndTasksRepository> {
      private final LibraryComponent libraryComponent;

      ProjectsAndTasksRepositoryProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public ProjectsAndTasksRepository get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.projectsAndTasksRepository());
      }
    }

    /**
     * Reads ImageUtils from the app-base component on each get(); only the Notifier factory
     * captures it.
     */
    private static final class ImageUtilsProvider implements Provider<ImageUtils> {
      private final AppBaseComponent appBaseComponent;

      ImageUtilsProvider(AppBaseComponent appBaseComponent) {
        this.appBaseComponent = appBaseComponent;
      }

      @Override
      public ImageUtils get() {
        return Preconditions.checkNotNullFromComponent(appBaseComponent.imageUtils());
      }
    }

    /**
     * Forwards to libraryComponent.liveTimeTracker() on every get(). The caching of NfcResolver,
     * AppStartsTracker and the timer hinter means it is read once for each of them.
     */
    private static final class LiveTimeTrackerProvider implements Provider<LiveTimeTracker> {
      private final LibraryComponent libraryComponent;

      LiveTimeTrackerProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public LiveTimeTracker get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.liveTimeTracker());
      }
    }

    /**
     * Forwards to libraryComponent.appDatabase(). Aggregator_Factory calls it whenever an
     * Aggregator is built, and App's Lazy calls it once.
     */
    private static final class AppDatabaseProvider implements Provider<AppDatabase> {
      private final LibraryComponent libraryComponent;

      AppDatabaseProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public AppDatabase get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.appDatabase());
      }
    }

    /**
     * Forwards to the library component's log-entry DAO for the NotificationRepository factory.
     */
    private static final class LogEntryDAOProvider implements Provider<LogEntryDAO> {
      private final LibraryComponent libraryComponent;

      LogEntryDAOProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public LogEntryDAO get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.logEntryDAO());
      }
    }

    /**
     * Forwards to the library component's message DAO for the MessageRepository factory.
     */
    private static final class MessageDAOProvider implements Provider<MessageDAO> {
      private final LibraryComponent libraryComponent;

      MessageDAOProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public MessageDAO get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.messageDAO());
      }
    }

    /**
     * Forwards to the library component's timetracking repository. The item repository factory,
     * both widget paths and both sync workers go through it.
     */
    private static final class TimetrackingRepositoryProvider implements Provider<TimetrackingRepository> {
      private final LibraryComponent libraryComponent;

      TimetrackingRepositoryProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public TimetrackingRepository get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.timetrackingRepository());
      }
    }

    /**
     * Forwards to libraryComponent.fendaTroClient() on every get(); each sync worker's Lazy calls
     * it at most once.
     */
    private static final class FendaTroClientProvider implements Provider<FendaTroClient> {
      private final LibraryComponent libraryComponent;

      FendaTroClientProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public FendaTroClient get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.fendaTroClient());
      }
    }

    /**
     * Forwards to libraryComponent.userRepository(). It is the most widely captured bridge and is
     * assigned early so that the AppPrefs factory can take it.
     */
    private static final class UserRepositoryProvider implements Provider<UserRepository> {
      private final LibraryComponent libraryComponent;

      UserRepositoryProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public UserRepository get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.userRepository());
      }
    }

    /**
     * Forwards to libraryComponent.configuration() on each get(). A widget provider's Lazy over it
     * caches the first answer for that widget-provider instance only.
     */
    private static final class ConfigurationProvider implements Provider<Configuration> {
      private final LibraryComponent libraryComponent;

      ConfigurationProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public Configuration get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.configuration());
      }
    }

    /**
     * Forwards to libraryComponent.context(). Factories that build cached objects read it once
     * each, when their object is first created.
     */
    private static final class ContextProvider implements Provider<Context> {
      private final LibraryComponent libraryComponent;

      ContextProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.context());
      }
    }

    /**
     * Forwards to the library component's geofence repository, and is used only behind Lazy
     * values.
     */
    private static final class GeofenceRepositoryProvider implements Provider<GeofenceRepository> {
      private final LibraryComponent libraryComponent;

      GeofenceRepositoryProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public GeofenceRepository get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.geofenceRepository());
      }
    }

    /**
     * Forwards to libraryComponent.loginManager(). App and SettingsViewModel reach it only through
     * their Lazy members.
     */
    private static final class LoginManagerProvider implements Provider<LoginManager> {
      private final LibraryComponent libraryComponent;

      LoginManagerProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public LoginManager get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.loginManager());
      }
    }

    /**
     * Forwards to appBaseComponent.appBaseNotifier() on each get() and keeps nothing itself.
     */
    private static final class AppBaseNotifierProvider implements Provider<AppBaseNotifier> {
      private final AppBaseComponent appBaseComponent;

      AppBaseNotifierProvider(AppBaseComponent appBaseComponent) {
        this.appBaseComponent = appBaseComponent;
      }

      @Override
      public AppBaseNotifier get() {
        return Preconditions.checkNotNullFromComponent(appBaseComponent.appBaseNotifier());
      }
    }

    /**
     * Forwards to appBaseComponent.appBasePrefs(). It is used only by App's Lazy member, so it is
     * asked at most once per App injection.
     */
    private static final class AppBasePrefsProvider implements Provider<AppBasePrefs> {
      private final AppBaseComponent appBaseComponent;

      AppBasePrefsProvider(AppBaseComponent appBaseComponent) {
        this.appBaseComponent = appBaseComponent;
      }

      @Override
      public AppBasePrefs get() {
        return Preconditions.checkNotNullFromComponent(appBaseComponent.appBasePrefs());
      }
    }

    /**
     * Forwards to the library component's trial account repository; only LoginWorker's Lazy calls
     * it.
     */
    private static final class TrialAccountRepositoryProvider implements Provider<TrialAccountRepository> {
      private final LibraryComponent libraryComponent;

      TrialAccountRepositoryProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public TrialAccountRepository get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.trialAccountRepository());
      }
    }

    /**
     * Forwards to libraryComponent.translator() for the Lazy translator of the widget providers
     * and sync workers.
     */
    private static final class TranslatorProvider implements Provider<Translator> {
      private final LibraryComponent libraryComponent;

      TranslatorProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public Translator get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.translator());
      }
    }

    /**
     * Forwards to libraryComponent.analytics(). The review prompter and timer hinter factories, as
     * well as the Lazy members of both sync workers, capture it.
     */
    private static final class AnalyticsProvider implements Provider<Analytics> {
      private final LibraryComponent libraryComponent;

      AnalyticsProvider(LibraryComponent libraryComponent) {
        this.libraryComponent = libraryComponent;
      }

      @Override
      public Analytics get() {
        return Preconditions.checkNotNullFromComponent(libraryComponent.analytics());
      }
    }
  }
}
