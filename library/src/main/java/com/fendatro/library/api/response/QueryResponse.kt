package com.fendatro.library.api.response

import org.json.JSONObject

/** What one resource query returned: its items, the nested items per resource, the server time. */
class QueryResponse(
    val items: List<JSONObject>,
    val included: Map<String, List<JSONObject>>,
    val serverTime: Long
) : BaseResponse()

class MultiQueryResponse(
    val results: List<QueryResponse>,
    val serverTime: Long
) : BaseResponse()

class LoginResponse(
    val accessToken: String,
    val tokenType: String,
    val userId: Int,
    val accountId: Int
) : BaseResponse()
