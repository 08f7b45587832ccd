/*
 * Builds fixed display values for the account and the app version when constructed, and creates a
 * diagnostic dump of preferences and device details on request. Construction injects the
 * dependencies before anything reads them. createSystemDump runs one shared SystemDumpGenerator in
 * the background. It reports progress through systemDumpProgress and delivers the finished File
 * once through systemDumpCreated.
 */
package com.fendatro.account

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.appbase.AppBasePrefs
import com.fendatro.library.api.oauth.Environment
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.LibraryPrefs
import com.fendatro.library.util.SystemDumpGenerator
import com.fendatro.onboarding.OnboardingPrefs
import com.fendatro.sync.SyncScheduler
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class AboutViewModel : ViewModel() {

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var appBasePrefs: AppBasePrefs

    @Inject
    lateinit var onboardingPrefs: OnboardingPrefs

    @Inject
    lateinit var libraryPrefs: LibraryPrefs

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var environment: Environment

    @Inject
    lateinit var syncScheduler: SyncScheduler

    @Inject
    lateinit var userRepository: UserRepository

    val versionName: String
    val account: String
    val backendCodeversion: String
    val userId: Int

    private var systemDumpJob: Job? = null

    val systemDumpCreated = LiveEvent<File>()
    private val systemDumpGenerator = SystemDumpGenerator()

    /**
     * This exposes the generator's own progress LiveData, so observers follow each run of that
     * single generator instance.
     */
    val systemDumpProgress: LiveData<Float> = systemDumpGenerator.progress

    init {
        // Injection has to come first because every later line in init reads lateinit fields, and
        // reading them before injection throws UninitializedPropertyAccessException.
        App.appComponent.inject(this)
        versionName = "5.1.0"

        val accountName = libraryPrefs.accountName
        // When there is no current tier, the label falls back to "Classic", so the account line
        // reads like "<accountName> (Classic)".
        val tierName = userRepository.getCurrentTier()?.name ?: "Classic"
        val devHint = if ("https://api.company.example/".contains("stage")) " @ stage" else ""
        account = "$accountName ($tierName)$devHint"

        backendCodeversion = libraryPrefs.backendCodeVersion

        userId = userRepository.getLoggedInUserId()
    }

    fun createSystemDump() {
        // A new request first cancels any dump job still running, because both jobs would
        // otherwise drive the same generator.
        systemDumpJob?.cancel()
        // The work runs on Dispatchers.Default and stays off the main thread, so results are
        // posted rather than set.
        systemDumpJob = viewModelScope.launch(Dispatchers.Default) {
            try {
                // Each add pairs a file name with a block that supplies its JSON content, and
                // generateSystemDump then yields the File that is posted.
                systemDumpGenerator
                        .withDefaults()
                        .add("appprefs.json") { appPrefs.export() }
                        .add("appbaseprefs.json") { appBasePrefs.export() }
                        .add("onboardingprefs.json") { onboardingPrefs.export() }
                        .add("systeminfo.json") { getSystemInfo() }
                        .generateSystemDump()
                        .let {
                            systemDumpCreated.postEventValue(it)
                            // The generator is reset after a success, as it is on failure, so the
                            // next call starts from a fresh state.
                            systemDumpGenerator.reset()
                        }
            } catch (e: Exception) {
                // A failed dump is logged and the generator reset, and no event is posted.
                Timber.e(e)
                systemDumpGenerator.reset()
            }
        }
    }

    /**
     * Any JSONException thrown by put is swallowed, so the returned object holds only the keys
     * added before the failure.
     */
    private fun getSystemInfo(): JSONObject = JSONObject().apply {
        try {
            put("APP_VERSION_NAME", "5.1.0")
            put("APP_VERSION_CODE", 501001)
            put("APP_BUILD_TYPE", "release")
            put("APP_HOST", "https://api.company.example/")
            put("DEVICE_MANUFACTURER", Build.MANUFACTURER)
            put("DEVICE_MODEL", Build.MODEL)
            put("DEVICE_ANDROID_VERSION", Build.VERSION.RELEASE)
            put("DEVICE_SDK_VERSION", Build.VERSION.SDK_INT)
            put("BACKEND_CODEVERSION", libraryPrefs.backendCodeVersion)
        } catch (ignored: JSONException) {
        }
    }

}
