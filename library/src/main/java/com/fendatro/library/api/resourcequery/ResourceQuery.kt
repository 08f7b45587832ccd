package com.fendatro.library.api.resourcequery

import com.fendatro.library.api.sync.SyncResource
import org.json.JSONArray
import org.json.JSONObject

/**
 * A query for the items of one resource: criteria (ANDed), paging, ordering, nested entities and
 * aggregates. Every builder call returns the query itself, so calls can be chained.
 */
class ResourceQuery(val resource: SyncResource) {

    private val criteria = mutableListOf<JSONObject>()
    private val orderBy = mutableListOf<Pair<String, Boolean>>()
    private val nested = mutableListOf<NestedEntity>()
    private val groupBy = mutableListOf<String>()
    private val aggregates = mutableListOf<AggregateCriterion>()
    private val resolve = mutableListOf<String>()

    /** Only items changed after this server time (epoch millis) are asked for; null asks for all. */
    var since: Long? = null
    var offset: Int? = null
    var limit: Int? = null
        private set

    fun eq(field: String, value: Any?) = addCriterion(field, "eq") { it.put("value", jsonValue(value)) }

    fun `in`(field: String, vararg values: Any) = `in`(field, values.asList())

    fun `in`(field: String, values: Array<Int>) = `in`(field, values.asList())

    fun `in`(field: String, values: Collection<*>) =
        addCriterion(field, "in") { it.put("values", JSONArray(values.map(::jsonValue))) }

    /** Inclusive on both ends. */
    fun between(field: String, from: Any, to: Any) =
        addCriterion(field, "between") { it.put("from", jsonValue(from)).put("to", jsonValue(to)) }

    fun ge(field: String, value: Any) = addCriterion(field, "ge") { it.put("value", jsonValue(value)) }

    fun le(field: String, value: Any) = addCriterion(field, "le") { it.put("value", jsonValue(value)) }

    fun orderBy(field: String, ascending: Boolean = true): ResourceQuery {
        orderBy += field to ascending
        return this
    }

    fun limit(limit: Int): ResourceQuery {
        this.limit = limit
        return this
    }

    /**
     * Asks the server to return, with the matched items, the items they refer to. Each entity is
     * written `resource:idField` (the resource and the field of a matched item holding the ids),
     * or just the field, when it is named like the resource it refers to (`timeTrackings` ids of
     * `timetrackings`). Resource names are matched to the server's regardless of case.
     */
    fun nestedEntities(vararg entities: String): ResourceQuery {
        entities.forEach { entity ->
            val resource = entity.substringBefore(':')
            val idField = if (entity.contains(':')) entity.substringAfter(':') else entity
            val resourceName = SyncResource.entries.firstOrNull { it.resourceName.equals(resource, ignoreCase = true) }
                ?.resourceName ?: resource
            nested += NestedEntity(resourceName, idField, false)
        }
        return this
    }

    /** The nested entities read from [idField] are only fetched for items where it holds ids. */
    fun execNestingIfNotNull(idField: String): ResourceQuery {
        nested.replaceAll { if (it.idField == idField) it.copy(ifNotNull = true) else it }
        return this
    }

    fun groupBy(vararg fields: String): ResourceQuery {
        groupBy += fields
        return this
    }

    fun aggregate(field: String, aggregator: AggregateCriterion.Aggregator): ResourceQuery {
        aggregates += AggregateCriterion(field, aggregator)
        return this
    }

    /** Asks the server to resolve the entity a reference field names. */
    fun resolve(field: String): ResourceQuery {
        resolve += field
        return this
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
            .put("resource", resource.resourceName)
            .put("criteria", JSONArray(criteria.map { JSONObject(it.toString()) }))
        since?.let { json.put("since", it) }
        if (orderBy.isNotEmpty()) {
            json.put("orderBy", JSONArray(orderBy.map { (field, ascending) ->
                JSONObject().put("field", field).put("ascending", ascending)
            }))
        }
        offset?.let { json.put("offset", it) }
        limit?.let { json.put("limit", it) }
        if (nested.isNotEmpty()) {
            json.put("nested", JSONArray(nested.map {
                JSONObject().put("resource", it.resource).put("idField", it.idField).put("ifNotNull", it.ifNotNull)
            }))
        }
        if (groupBy.isNotEmpty()) json.put("groupBy", JSONArray(groupBy))
        if (aggregates.isNotEmpty()) json.put("aggregates", JSONArray(aggregates.map(AggregateCriterion::toJson)))
        if (resolve.isNotEmpty()) json.put("resolve", JSONArray(resolve))
        return json
    }

    override fun toString() = toJson().toString()

    private fun addCriterion(field: String, op: String, fill: (JSONObject) -> Unit): ResourceQuery {
        criteria += JSONObject().put("field", field).put("op", op).also(fill)
        return this
    }

    private data class NestedEntity(val resource: String, val idField: String, val ifNotNull: Boolean)

    companion object {
        /** Values as the server reads them: numbers, text, booleans; anything else as its text. */
        internal fun jsonValue(value: Any?): Any = when (value) {
            null -> JSONObject.NULL
            is Number, is Boolean, is String -> value
            is Enum<*> -> value.name
            else -> value.toString()
        }
    }
}
