package com.fendatro.library.managers

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.exceptions.RetrofitException
import com.fendatro.library.data.model.Account
import com.fendatro.library.data.model.AppDatabase
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.data.model.Team
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.permissions.Permission
import com.fendatro.library.permissions.PermissionResolver
import com.fendatro.library.util.Day
import com.fendatro.library.util.LibraryPrefs
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The logged-in user, the account, and the users, departments and teams the device holds; the
 * users a permission lets the logged-in user act on come from the [PermissionResolver].
 */
@AppScope
class UserRepository @Inject constructor(
    appDatabase: AppDatabase,
    libraryPrefs: LibraryPrefs,
    private val permissionResolver: PermissionResolver,
    private val fendaTroClient: dagger.Lazy<FendaTroClient>,
) : PlatformUserLookup(appDatabase, libraryPrefs) {

    /** The account's booked tier, by name, with the features it includes. */
    data class Tier(val name: String, val features: Set<String>)

    private val userDAO get() = appDatabase.userDAO()
    private val departmentDAO get() = appDatabase.departmentDAO()
    private val teamDAO get() = appDatabase.teamDAO()

    private val _loggedInUserChanged = MutableLiveData<Int?>()

    init {
        // A session survives the process: the client gets the stored token back.
        libraryPrefs.accessToken?.let { fendaTroClient.get().accessToken = it }
    }

    // --- the session

    fun isUserLoggedIn(): Boolean = libraryPrefs.currentlyLoggedInUserId != null && libraryPrefs.accessToken != null

    val isUserLoggedIn: Boolean
        @JvmName("isUserLoggedInValue") get() = isUserLoggedIn()

    fun getLoggedInUserIdOrNull(): Int? = libraryPrefs.currentlyLoggedInUserId

    val loggedInUserId: Int
        @JvmName("loggedInUserIdValue") get() = getLoggedInUserId()

    /** The logged-in user's id; throws when nobody is logged in. */
    fun getLoggedInUserId(): Int = checkNotNull(libraryPrefs.currentlyLoggedInUserId) { "No user is logged in" }

    fun requireLoggedInUser(): User = checkNotNull(getLoggedInUser()) { "No user is logged in" }

    val account: Account?
        get() = appDatabase.accountDAO().find()

    val accountLiveData: LiveData<Account?>
        get() = appDatabase.accountDAO().findLiveData()

    val currentTier: Tier?
        @JvmName("currentTierValue") get() = getCurrentTier()

    /** The tier the account booked ([Account.settings] `tier`, `features`); null for an account without tiers. */
    fun getCurrentTier(): Tier? {
        val account = account ?: return null
        val name = account.getSetting(SETTING_TIER)?.takeIf { it.isNotBlank() } ?: return null
        val features = account.getSetting(SETTING_FEATURES).orEmpty()
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        return Tier(name, features)
    }

    /** Stores the logged-in session's user and account, as the server sent them. */
    internal fun storeLogin(user: User, account: Account?) {
        userDAO.insertOrUpdate(user)
        if (account != null) {
            appDatabase.accountDAO().deleteAll()
            appDatabase.accountDAO().insertOrUpdate(account)
        }
        libraryPrefs.currentlyLoggedInUserId = user.id
        _loggedInUserChanged.postValue(user.id)
    }

    // --- users

    fun getUser(userId: Int?): User? = userId?.let { getUser(it) }

    fun getUserLiveData(userId: Int?): LiveData<User?> =
        if (userId == null) MutableLiveData(null) else userDAO.findLiveData(userId)

    fun getUsersLiveData(userIds: List<Int>): LiveData<List<User>> {
        val result = MutableLiveData<List<User>>()
        result.postValue(userDAO.findAllById(userIds))
        return result
    }

    @JvmName("getUsersById")
    fun getUsers(userIds: List<Int>): List<User> = userDAO.findAllById(userIds).sortedBy { it.fullName.lowercase() }

    /** The users [permission] lets the logged-in user act on. */
    fun getUsers(permission: Permission): List<User> = getUsers(getUserIds(permission))

    fun getUserIds(permission: Permission): List<Int> = getUserIds(getLoggedInUserId(), permission)

    fun getUserIds(userId: Int, permission: Permission): List<Int> = permissionResolver.getObjectIds(userId, permission)

    /** The users in a selection of users, departments and teams, each once. */
    fun getUsers(usersAndGroups: List<UserOrGroup>?): List<User> {
        if (usersAndGroups.isNullOrEmpty()) return emptyList()
        val users = linkedMapOf<Int, User>()
        usersAndGroups.filterIsInstance<User>().forEach { users[it.id] = it }
        val departmentIds = usersAndGroups.filterIsInstance<Department>().flatMap { departmentWithChildren(it.id) }
        if (departmentIds.isNotEmpty()) userDAO.findAllByDepartment(departmentIds).forEach { users[it.id] = it }
        val teamIds = usersAndGroups.filterIsInstance<Team>().map { it.id }.toSet()
        if (teamIds.isNotEmpty()) {
            userDAO.findAll().filter { user -> user.teamIds.orEmpty().any { it in teamIds } }.forEach { users[it.id] = it }
        }
        return users.values.toList()
    }

    /** Like [getUsers], but an empty selection means [fallbackUser] alone. */
    fun getUsers(usersAndGroups: List<UserOrGroup>?, fallbackUser: User): List<User> =
        getUsers(usersAndGroups).ifEmpty { listOf(fallbackUser) }

    /** Users and groups by their [UserOrGroup.userOrGroupId]s; unknown ids are left out. */
    fun getUsersAndGroups(ids: List<String>): List<UserOrGroup> = ids.mapNotNull { id ->
        val number = id.drop(1).toIntOrNull() ?: return@mapNotNull null
        when (id.firstOrNull()) {
            'u' -> userDAO.find(number)
            'd' -> departmentDAO.find(number)
            't' -> teamDAO.find(number)
            else -> null
        }
    }

    fun getUserAndGroupIds(usersAndGroups: List<UserOrGroup>?): List<String> =
        usersAndGroups.orEmpty().map { it.userOrGroupId }

    // --- departments and teams

    val allDepartments: List<Department>
        get() = departmentDAO.findAll()

    val allTeams: List<Team>
        get() = teamDAO.findAll()

    fun getDepartment(departmentId: Int?): Department? = departmentId?.let { departmentDAO.find(it) }

    fun getDepartments(ids: List<Int>): List<Department> = departmentDAO.findAllById(ids)

    fun getTeams(ids: List<Int>): List<Team> = teamDAO.findAllById(ids)

    /** The teams the user is a member of. */
    fun getTeams(userId: Int): List<Team> = getTeams(getUser(userId)?.teamIds.orEmpty())

    /**
     * The teams whose time the user may capture: the teams [Permission.TEAMS__ACCESS_TEAMS] lets
     * them access, restricted to teams of the [teamType] when the account names one
     * (setting `teamType.<id>`).
     */
    fun getTeamsByLeaderLiveData(user: User?, teamType: String): LiveData<List<Team>> {
        val result = MutableLiveData<List<Team>>(emptyList())
        if (user == null) return result
        val teamIds = permissionResolver.getObjectIds(user.id, Permission.TEAMS__ACCESS_TEAMS)
        val typeSettings = account?.settings.orEmpty()
        val teams = teamDAO.findAllById(teamIds).filter { team ->
            val type = typeSettings["$SETTING_TEAM_TYPE_PREFIX${team.id}"]
            type == null || type == teamType
        }
        result.postValue(teams)
        return result
    }

    private fun departmentWithChildren(departmentId: Int): List<Int> {
        val ids = mutableListOf(departmentId)
        var index = 0
        while (index < ids.size) {
            departmentDAO.findChildren(ids[index]).forEach { if (it.id !in ids) ids.add(it.id) }
            index++
        }
        return ids
    }

    // --- talking to the server

    suspend fun pullUser(userId: Int): User? = withContext(Dispatchers.IO) {
        val response = fendaTroClient.get().query(SyncResource.USER.query { eq("id", userId) })
        val user = response.items.firstOrNull()?.let { JsonMapper.fromJson(it, User::class.java) }
        if (user != null) userDAO.insertOrUpdate(user)
        user
    }

    /** Pulls the logged-in user and the account again. */
    suspend fun refreshLoggedInUser() {
        val userId = libraryPrefs.currentlyLoggedInUserId ?: return
        pullUser(userId)
        pullAccount()
        _loggedInUserChanged.postValue(userId)
    }

    suspend fun pullAccount(): Account? = withContext(Dispatchers.IO) {
        val response = fendaTroClient.get().query(SyncResource.ACCOUNT.query())
        val account = response.items.firstOrNull()?.let { JsonMapper.fromJson(it, Account::class.java) }
        if (account != null) {
            appDatabase.accountDAO().deleteAll()
            appDatabase.accountDAO().insertOrUpdate(account)
        }
        account
    }

    /** Sends the changed user; returns and stores what the server stored. */
    suspend fun updateUser(user: User): User = withContext(Dispatchers.IO) {
        val stored = fendaTroClient.get().updateResources(SyncResource.USER, listOf(user), User::class.java).singleResource
            ?: throw IllegalStateException("The server did not store user ${user.id}")
        userDAO.insertOrUpdate(stored)
        stored
    }

    suspend fun createUser(
        email: String?,
        username: String?,
        password: String?,
        firstName: String?,
        lastName: String?,
        departmentId: Int?,
        startingDate: Day?,
        workScheduleId: Int?,
        workingHourBalance: Float?,
        leaveEntitlementYearly: Float?,
        leaveEntitlementInitially: Float?,
    ): User = withContext(Dispatchers.IO) {
        val request = NewUser(
            emailAddress = email,
            username = username ?: email,
            password = password,
            firstName = firstName,
            lastName = lastName,
            departmentId = departmentId,
            startingDate = startingDate?.toString(),
            workScheduleId = workScheduleId,
            workingHourBalance = workingHourBalance,
            leaveEntitlementYearly = leaveEntitlementYearly,
            leaveEntitlementInitially = leaveEntitlementInitially,
        )
        val createdId = fendaTroClient.get().createResources(SyncResource.USER, listOf(request), NewUser::class.java)
            .singleResource?.id?.takeIf { it > 0 }
            ?: throw IllegalStateException("The server did not create the user")
        pullUser(createdId) ?: throw IllegalStateException("The server did not send the new user $createdId")
    }

    /** A user as the create call sends it, with what only a new user carries. */
    private data class NewUser(
        val id: Int = 0,
        val emailAddress: String? = null,
        val username: String? = null,
        val password: String? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val departmentId: Int? = null,
        val startingDate: String? = null,
        val workScheduleId: Int? = null,
        val workingHourBalance: Float? = null,
        val leaveEntitlementYearly: Float? = null,
        val leaveEntitlementInitially: Float? = null,
    )

    /**
     * Changes [user]'s password from [oldPassword] to [newPassword]. Returns whether the server
     * took it; with [throwOnError] a refusal throws instead.
     */
    suspend fun changePassword(
        user: User,
        oldPassword: String,
        newPassword: String,
        throwOnError: Boolean,
        refreshAfterwards: Boolean,
    ): Boolean {
        check(user.id == libraryPrefs.currentlyLoggedInUserId) { "Only the logged-in user's password can be changed" }
        val refusal = try {
            val response = fendaTroClient.get().changePassword(oldPassword, newPassword)
            if (response.isSuccess) null else IllegalStateException(response.error ?: "Changing the password failed")
        } catch (e: RetrofitException) {
            e
        }
        if (refusal != null) {
            if (throwOnError) throw refusal
            Timber.w(refusal, "Changing the password failed")
            return false
        }
        if (refreshAfterwards) refreshLoggedInUser()
        return true
    }

    suspend fun uploadUserProfilePicture(userId: Int, imageData: ByteArray) {
        val user = getUser(userId) ?: pullUser(userId) ?: throw IllegalArgumentException("Unknown user $userId")
        // An empty image (a reset) leaves the user without a picture.
        val picture = if (imageData.isEmpty()) null else "data:image/jpeg;base64," + Base64.encodeToString(imageData, Base64.NO_WRAP)
        updateUser(user.copy(profilePicture = picture))
    }

    /**
     * The password rules [password] does not meet, rule key → description; for "" the whole
     * policy. The minimum length is the account's setting `passwordMinLength` (8 without one).
     */
    suspend fun validatePassword(password: String): Map<String, String> = withContext(Dispatchers.Default) {
        val minLength = account?.getSetting(SETTING_PASSWORD_MIN_LENGTH)?.toIntOrNull() ?: DEFAULT_PASSWORD_MIN_LENGTH
        val unmet = linkedMapOf<String, String>()
        if (password.length < minLength) unmet["minLength"] = "At least $minLength characters"
        if (password.none { it.isLetter() }) unmet["letter"] = "At least one letter"
        if (password.none { it.isDigit() }) unmet["digit"] = "At least one digit"
        unmet
    }

    /** After a sync: drops users who are no longer active, but never the logged-in [user]. */
    fun cleanup(user: User) {
        val inactive = userDAO.findAll().filter { !it.isActive && it.id != user.id }.map { it.id }
        if (inactive.isNotEmpty()) userDAO.deleteAllById(inactive)
    }

    companion object {
        const val SETTING_TIER = "tier"
        const val SETTING_FEATURES = "features"
        const val SETTING_TEAM_TYPE_PREFIX = "teamType."
        const val SETTING_PASSWORD_MIN_LENGTH = "passwordMinLength"
        private const val DEFAULT_PASSWORD_MIN_LENGTH = 8
    }
}
