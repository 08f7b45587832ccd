/*
 * Talks JSON over HttpURLConnection to the server that Environment names, running on the IO
 * dispatcher. Each instance method that reaches the server ends in call. call adds the bearer
 * token stored by login (except for login and the trial sign-up) and turns a missing token,
 * non-2xx answers, IO failures and unreadable JSON into RetrofitException. Creates and updates go
 * through sendResources and come back mapped by JsonMapper. The companion keeps the most recently
 * constructed instance for static helpers that store pulled data in DeltaSyncStore or send
 * FailableServerResult items in batches, so a client must exist before they run.
 */
package com.fendatro.library.api

import com.fendatro.library.api.oauth.Environment
import com.fendatro.library.api.resourcequery.MultiResourceQuery
import com.fendatro.library.api.resourcequery.ResourceQuery
import com.fendatro.library.api.response.BaseResponse
import com.fendatro.library.api.response.BatchResponse
import com.fendatro.library.api.response.LoginResponse
import com.fendatro.library.api.response.MultiQueryResponse
import com.fendatro.library.api.response.QueryResponse
import com.fendatro.library.api.response.ResourceResponse
import com.fendatro.library.api.sync.AbstractDeltaSyncHelper
import com.fendatro.library.api.sync.DeltaSyncStore
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.data.model.JsonMapper
import com.fendatro.library.data.model.Message
import com.fendatro.library.data.model.Notification
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.exceptions.RetrofitException
import com.fendatro.library.util.CanonicalTime
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * The client of the company's server: plain JSON over HTTP, every call but the login and the trial
 * sign-up authorised by the token of the last login.
 */
@AppScope
class FendaTroClient @Inject constructor(
    private val environment: Environment,
    private val store: Lazy<DeltaSyncStore>
) {

    /** Set by [login]; kept by whoever restores a session, cleared on logout. */
    @Volatile
    var accessToken: String? = null

    init {
        // Records this instance for the companion's instance getter; the static helpers throw
        // IllegalStateException until some client has been constructed.
        current = this
    }

    suspend fun login(account: String, username: String, password: String): LoginResponse {
        // Sent with authorized false since no token exists yet; the token in the answer then
        // authorises every later call.
        val json = call(
            "POST", "/oauth/token",
            JSONObject().put("account", account).put("username", username).put("password", password),
            authorized = false
        )
        // token_type falls back to Bearer when absent, while an answer without access_token,
        // user_id or account_id throws JSONException.
        return LoginResponse(
            accessToken = json.getString("access_token"),
            tokenType = json.optString("token_type", "Bearer"),
            userId = json.getInt("user_id"),
            accountId = json.getInt("account_id")
        ).also { accessToken = it.accessToken }
    }

    suspend fun query(query: ResourceQuery): QueryResponse =
        parseQueryResponse(call("POST", "/query", query.toJson()), null)

    suspend fun multiQuery(query: MultiResourceQuery): MultiQueryResponse {
        val json = call("POST", "/multiquery", query.toJson())
        // One top-level serverTime is read and handed to every result, so all results share it
        // even if the entries carry none of their own.
        val serverTime = json.getLong("serverTime")
        val results = json.getJSONArray("results")
        return MultiQueryResponse(
            (0 until results.length()).map { parseQueryResponse(results.getJSONObject(it), serverTime) },
            serverTime
        )
    }

    suspend fun <T : Any> createResources(resource: SyncResource, items: List<T>, type: Class<T>): ResourceResponse<T> =
        ResourceResponse(sendResources("POST", resource, items).map { JsonMapper.fromJson(it, type) })

    suspend fun <T : Any> updateResources(resource: SyncResource, items: List<T>, type: Class<T>): ResourceResponse<T> =
        ResourceResponse(sendResources("PUT", resource, items).map { JsonMapper.fromJson(it, type) })

    /** Returns the ids the server deleted. */
    suspend fun deleteResources(resource: SyncResource, ids: Collection<Long>): Set<Long> {
        val json = call("POST", "/resources/${resource.resourceName}/delete", JSONObject().put("ids", JSONArray(ids)))
        val deleted = json.getJSONArray("ids")
        // Ids the server did not delete are simply absent from the set; duplicates in the answer
        // collapse.
        return (0 until deleted.length()).map { deleted.getLong(it) }.toSet()
    }

    suspend fun createMessage(message: Message): ResourceResponse<Message> =
        createResources(SyncResource.MESSAGE, listOf(message), Message::class.java)

    /** Each message comes back marked deleted or refused. */
    suspend fun deleteMessages(messages: List<Message>): List<Message> {
        val deleted = deleteResources(SyncResource.MESSAGE, messages.map { it.id.toLong() })
        // Membership in the returned set decides each message: e.g. sending ids 4 and 7 when the
        // server deletes only 4 marks message 7 with an error. The same objects are returned,
        // changed in place.
        return messages.onEach { if (it.id.toLong() !in deleted) it.serverError = "Message ${it.id} was not deleted" }
    }

    /** The server's copies of the notifications it updated; the ones it refused, marked. */
    suspend fun updateNotifications(notifications: List<Notification>): List<Notification> {
        val stored = updateResources(SyncResource.NOTIFICATION, notifications, Notification::class.java)
            .resources.associateBy { it.id }
        // Matched by id, so the server's order does not matter; a notification the server did not
        // return is the caller's own object, marked with an error.
        return notifications.map { notification ->
            stored[notification.id] ?: notification.also { it.serverError = "Notification ${it.id} was not updated" }
        }
    }

    /**
     * Signs up a trial account and its first user; the answer holds the new `accountName`,
     * `username`, `account` (with its `trialEnd`) and `user`.
     */
    suspend fun createTrialAccount(
        email: String,
        firstName: String,
        lastName: String,
        company: String,
        country: String,
        password: String,
        language: String
    ): JSONObject = call(
        "POST", "/trial",
        JSONObject()
            .put("email", email)
            .put("firstName", firstName)
            .put("lastName", lastName)
            .put("company", company)
            .put("country", country)
            .put("password", password)
            .put("language", language),
        authorized = false
    )

    /** Reads the server's clock, so that the device's canonical time follows it. */
    suspend fun pullServerTime(): Long {
        // limit(0) asks for no account rows, so only the answer's serverTime is used.
        val serverTime = query(SyncResource.ACCOUNT.query { limit(0) }).serverTime
        CanonicalTime.setServerTime(serverTime)
        return serverTime
    }

    suspend fun changePassword(oldPassword: String, newPassword: String): BaseResponse {
        // The answer body is ignored; a refusal surfaces as RetrofitException thrown from call,
        // not in the returned BaseResponse.
        call("POST", "/password", JSONObject().put("oldPassword", oldPassword).put("newPassword", newPassword))
        return BaseResponse()
    }

    /** A create leaves ids not yet assigned (0, or negative for items made on the device) to the server. */
    private suspend fun sendResources(method: String, resource: SyncResource, items: List<Any>): List<JSONObject> {
        // Only creates drop the id: e.g. ids 0 and -3 are removed so that the server assigns them,
        // while 12 is kept; updates send every id unchanged.
        val jsonItems = items.map(JsonMapper::toJson).onEach { json ->
            if (method == "POST" && json.optLong("id", 0L) <= 0L) json.remove("id")
        }
        val body = JSONObject().put("items", JSONArray(jsonItems))
        val stored = call(method, "/resources/${resource.resourceName}", body).getJSONArray("items")
        return (0 until stored.length()).map { stored.getJSONObject(it) }
    }

    private fun parseQueryResponse(json: JSONObject, serverTime: Long?): QueryResponse {
        // Absent items or included sections become empty, so an answer with no matches parses to
        // empty collections instead of failing.
        val items = json.optJSONArray("items") ?: JSONArray()
        val included = json.optJSONObject("included") ?: JSONObject()
        return QueryResponse(
            items = (0 until items.length()).map { items.getJSONObject(it) },
            included = included.keys().asSequence().associateWith { resource ->
                val list = included.getJSONArray(resource)
                (0 until list.length()).map { list.getJSONObject(it) }
            },
            serverTime = serverTime ?: json.getLong("serverTime")
        )
    }

    private suspend fun call(method: String, path: String, body: JSONObject?, authorized: Boolean = true): JSONObject =
        withContext(Dispatchers.IO) {
            val url = environment.serverUrl + path
            // Read once into a local so that the check and the header use the same value even if
            // another thread changes the volatile field meanwhile.
            val token = accessToken
            if (authorized && token == null) {
                throw RetrofitException("$method $path: not logged in")
            }
            val connection = try {
                URL(url).openConnection() as HttpURLConnection
            } catch (e: IOException) {
                throw RetrofitException("$method $path: ${e.message}", e)
            }
            try {
                connection.requestMethod = method
                connection.connectTimeout = CONNECT_TIMEOUT_MILLIS
                connection.readTimeout = READ_TIMEOUT_MILLIS
                connection.setRequestProperty("Accept", "application/json")
                if (authorized) connection.setRequestProperty("Authorization", "Bearer $token")
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                }
                val code = connection.responseCode
                // Error answers come on errorStream, which may be null; either way the text ends
                // up at least an empty string.
                val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
                if (code !in 200..299) {
                    Timber.w("$method $path answered $code: $text")
                    // Prefers the server's own message; e.g. a 401 with an empty body becomes
                    // "POST /query answered HTTP 401".
                    throw RetrofitException(errorMessage(text) ?: "$method $path answered HTTP $code")
                }
                // An empty 2xx body becomes an empty object, so callers that ignore the answer,
                // such as changePassword, still succeed.
                if (text.isBlank()) JSONObject() else JSONObject(text)
            } catch (e: IOException) {
                // The server could not be reached or the connection broke: the cause says so.
                throw RetrofitException("$method $path: ${e.message}", e)
            } catch (e: JSONException) {
                throw RetrofitException("$method $path: unreadable answer", e)
            } finally {
                connection.disconnect()
            }
        }

    /** The server's words for a refusal: `error_description`, else `error`. */
    private fun errorMessage(text: String): String? = try {
        val json = JSONObject(text)
        // optString gives an empty string for an absent key, so the chain falls through
        // error_description, then error, then null.
        json.optString("error_description").ifEmpty { json.optString("error") }.ifEmpty { null }
    } catch (e: JSONException) {
        // A body that is not JSON is used as the message verbatim, unless it is blank.
        text.ifBlank { null }
    }

    companion object {
        private const val CONNECT_TIMEOUT_MILLIS = 15_000
        private const val READ_TIMEOUT_MILLIS = 60_000
        /**
         * Default batch size for doInBatches; e.g. 120 items go as batches of 50, 50 and 20.
         */
        const val BATCH_SIZE = 50

        @Volatile
        private var current: FendaTroClient? = null

        /** The app's client: the library component's single instance, once it has been made. */
        val instance: FendaTroClient
            get() = checkNotNull(current) { "The library component has not created the FendaTroClient yet" }

        /** Runs [helper]'s delta sync: pulls what changed since its last one and stores it. */
        suspend fun pullDelta(helper: AbstractDeltaSyncHelper) {
            val client = instance
            // The store is fetched through dagger.Lazy here, so it is created only when a pull
            // first needs it.
            helper.pull(client, client.store.get())
        }

        /** Pulls everything the queries match, as they ask (no since times), and stores it. */
        suspend fun pullAll(query: MultiResourceQuery) {
            val client = instance
            val response = client.multiQuery(query)
            withContext(Dispatchers.IO) {
                // Pairs each query's resource with the result at the same position, relying on the
                // server answering in query order; zip stops at the shorter list.
                client.store.get().store(query.queries.map { it.resource }.zip(response.results))
            }
        }

        suspend fun pullAll(query: ResourceQuery) {
            val client = instance
            val response = client.query(query)
            withContext(Dispatchers.IO) {
                client.store.get().store(listOf(query.resource to response))
            }
        }

        /**
         * Sends [items] in batches of [batchSize] through [call]. A batch that fails as a whole
         * (network, refusal) marks each of its items with the failure; the other batches still go.
         */
        suspend fun <T : FailableServerResult> doInBatches(
            call: suspend (List<T>) -> List<T>,
            items: List<T>,
            batchSize: Int = BATCH_SIZE
        ): BatchResponse<T> {
            val results = mutableListOf<T>()
            for (batch in items.chunked(batchSize)) {
                try {
                    results += call(batch)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Timber.w(e, "Batch of ${batch.size} failed")
                    // Every item of the failed batch gets the same message, falling back to the
                    // exception's class name, e.g. IOException, when it has no message.
                    batch.forEach { it.serverError = e.message ?: e.javaClass.simpleName }
                    // The failed items themselves are added, so they still appear in the results
                    // in batch order.
                    results += batch
                }
            }
            return BatchResponse(results)
        }
    }
}
