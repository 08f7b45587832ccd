package com.fendatro.library.util

import org.joda.time.DateTimeZone
import org.junit.rules.ExternalResource
import java.util.TimeZone

/** Runs a test with [zoneId] as the default zone (joda's and the platform's), restored afterwards. */
class ZoneRule(private val zoneId: String) : ExternalResource() {
    private lateinit var jodaDefault: DateTimeZone
    private lateinit var javaDefault: TimeZone

    override fun before() {
        jodaDefault = DateTimeZone.getDefault()
        javaDefault = TimeZone.getDefault()
        DateTimeZone.setDefault(DateTimeZone.forID(zoneId))
        TimeZone.setDefault(TimeZone.getTimeZone(zoneId))
    }

    override fun after() {
        DateTimeZone.setDefault(jodaDefault)
        TimeZone.setDefault(javaDefault)
    }
}
