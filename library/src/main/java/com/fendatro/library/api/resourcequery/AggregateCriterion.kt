package com.fendatro.library.api.resourcequery

import org.json.JSONObject

/**
 * One aggregate of a grouped query. A field name ending in `_` names the aggregate of the model
 * field without it (`duration_` sums `duration`), and the result carries it under that model name,
 * so aggregated rows read like the model.
 */
data class AggregateCriterion(val field: String, val aggregator: Aggregator) {

    enum class Aggregator(val function: String) {
        SUM("sum"),
        COUNT("count"),
        MIN("min"),
        MAX("max")
    }

    val modelField: String
        get() = this.field.removeSuffix("_")

    fun toJson(): JSONObject = JSONObject()
        .put("function", aggregator.function)
        .put("field", modelField)
        .put("as", modelField)
}
