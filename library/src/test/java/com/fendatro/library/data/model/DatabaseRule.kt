/*
 * A JUnit rule that gives each test a fresh in-memory Room AppDatabase and routes the architecture
 * components' task executor onto the calling thread, so Room work and LiveData posts run
 * synchronously. after() closes the database and clears that delegate again. The await extension
 * is a member of the rule, so it is called with the rule in scope, and it drives Robolectric's
 * main looper until an observer receives a value.
 */
package com.fendatro.library.data.model

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.LiveData
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper

/** An in-memory [AppDatabase] (SQLite in its default mode) for one test, its LiveData delivered at once. */
class DatabaseRule : ExternalResource() {

    lateinit var db: AppDatabase
        private set

    override fun before() {
        // The delegate is set before the database is built, so LiveData that Room creates posts
        // through it. isMainThread returning true also lets setValue pass its main-thread check
        // from the test thread.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    override fun after() {
        db.close()
        // Passing null restores the default executor, so later tests that do not use this rule get
        // normal threading.
        ArchTaskExecutor.getInstance().setDelegate(null)
    }

    /** The first value the LiveData delivers to an observer. */
    fun <T> LiveData<T>.await(): T {
        // The private NONE object marks "no value yet", which keeps it apart from a delivered
        // null. The loop polls for up to 5 seconds, idling the main looper every 5 ms.
        var value: Any? = NONE
        val observer = androidx.lifecycle.Observer<T> { value = it }
        observeForever(observer)
        val deadline = System.currentTimeMillis() + 5_000
        while (value === NONE && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        removeObserver(observer)
        check(value !== NONE) { "No value delivered" }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    private object NONE
}
