/*
 * Plain JUnit tests of LiveEvent and MoreTransformations.combineLatest. The architecture task
 * executor is routed onto the calling thread, so setValue and observers run synchronously. Owner's
 * lifecycle starts RESUMED, so observers are active as soon as they are added.
 */
package com.fendatro.library.mvvm

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

class LiveDataRulesTest {

    private class Owner : LifecycleOwner {
        /**
         * createUnsafe skips the main-thread check, so the state can be changed from the test
         * thread.
         */
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Before
    fun runOnCallingThread() {
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
    }

    @After
    fun restore() = ArchTaskExecutor.getInstance().setDelegate(null)

    @Test
    fun liveEventIsHandledOnceEvenWhenObservedAgain() {
        val event = LiveEvent<String>()
        val handled = mutableListOf<String>()
        event.setEventValue("a")
        val first = Owner()
        event.handle(first) { handled += it }
        assertEquals(listOf("a"), handled)
        // Once handled, the event value reads null, so a later handler gets nothing from it.
        assertNull(event.eventValue)

        // a new observer (e.g. a recreated view) does not get the old event again
        first.registry.currentState = Lifecycle.State.DESTROYED
        event.handle(Owner()) { handled += "again $it" }
        assertEquals(listOf("a"), handled)

        event.eventValue = "b"
        assertEquals(listOf("a", "again b"), handled)
    }

    @Test
    fun combineLatestRecomputesWithLatestValuesAndPausesToTheLatest() {
        val a = MutableLiveData<Int>()
        val b = MutableLiveData<String>()
        val combined = MoreTransformations.combineLatest(a, b) { x, y -> "$x/$y" }
        val seen = mutableListOf<String>()
        combined.observe(Owner()) { seen += it }

        a.value = 1
        b.value = "x"
        a.value = 2
        // Each change recomputes from both latest values. b's value before it is first set shows
        // as "null" in the string.
        assertEquals(listOf("1/null", "1/x", "2/x"), seen)

        val pausable = combined as MoreTransformations.PausableMediatorLiveData<String>
        pausable.pause()
        a.value = 3
        b.value = "y"
        // While paused, no values reach the observer. resume delivers a single recomputation from
        // the latest values 3 and "y", not the two changes it missed.
        assertEquals(3, seen.size)
        pausable.resume()
        assertEquals(listOf("1/null", "1/x", "2/x", "3/y"), seen)
    }
}
