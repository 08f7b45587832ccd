/*
 * Checks an Account's two trial states as a pair, active and expired. The cases are a trial end
 * after now, an end just before now, a missing end, and an account that is not a trial. The last
 * case moves the server time ahead through CanonicalTime, so the @After step sets it back to the
 * device's current time.
 */
package com.fendatro.library.data.model

import com.fendatro.library.util.CanonicalTime
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class AccountTest {

    @After
    fun resetServerTime() {
        CanonicalTime.setServerTime(System.currentTimeMillis())
    }

    /**
     * Pairs isActiveTrialAccount with isExpiredTrialAccount(), so each case checks both states in
     * one assertion.
     */
    private fun states(account: Account) = account.isActiveTrialAccount to account.isExpiredTrialAccount()

    @Test
    fun trialIsActiveUntilItsEndAndExpiredAfter() {
        val now = DateTime.now()
        assertEquals(true to false, states(Account(isTrial = true, trialEnd = now.plusDays(1))))
        assertEquals(false to true, states(Account(isTrial = true, trialEnd = now.minusMinutes(1))))
        assertEquals(false to true, states(Account(isTrial = true, trialEnd = null)))
        assertEquals(false to false, states(Account(isTrial = false, trialEnd = now.minusDays(1))))

        // "now" is the server's: a device clock behind it does not prolong the trial
        CanonicalTime.setServerTime(now.plusDays(2).millis)
        // With server time at now plus two days, a trial ending at now plus one day is a day past
        // its end.
        assertEquals(false to true, states(Account(isTrial = true, trialEnd = now.plusDays(1))))
    }
}
