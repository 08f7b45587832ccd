package com.fendatro.library.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Collects named entries (preferences, system information, the process's log) into one zip file
 * for support. Entries are produced when the dump is generated; [progress] runs from 0 to 1
 * meanwhile.
 */
class SystemDumpGenerator(
    private val directory: File = File(System.getProperty("java.io.tmpdir") ?: ".")
) {

    private val entries = LinkedHashMap<String, () -> Any?>()

    private val _progress = MutableLiveData(0f)
    val progress: LiveData<Float> get() = _progress

    /** Adds the entries every dump has: the process's log. */
    fun withDefaults(): SystemDumpGenerator = add("log.txt") { readOwnLog() }

    /** Adds an entry [name], whose content [content] produces (JSON is written indented). */
    fun add(name: String, content: () -> Any?): SystemDumpGenerator {
        entries[name] = content
        return this
    }

    /** Writes all entries into a new zip file and returns it. An entry that fails holds its error. */
    fun generateSystemDump(): File {
        directory.mkdirs()
        val file = File(directory, "systemdump-${CanonicalTime.now().millis}.zip")
        _progress.postValue(0f)
        ZipOutputStream(file.outputStream().buffered()).use { zip ->
            entries.entries.forEachIndexed { index, (name, content) ->
                val text = try {
                    when (val value = content()) {
                        is JSONObject -> value.toString(2)
                        is JSONArray -> value.toString(2)
                        null -> ""
                        else -> value.toString()
                    }
                } catch (e: Exception) {
                    Timber.w(e, "System dump entry $name failed")
                    e.stackTraceToString()
                }
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
                _progress.postValue((index + 1).toFloat() / entries.size)
            }
        }
        return file
    }

    /** Forgets the entries and sets the progress back to 0. */
    fun reset() {
        entries.clear()
        _progress.postValue(0f)
    }

    private fun readOwnLog(): String {
        val process = ProcessBuilder("logcat", "-d", "-v", "threadtime", "--pid", android.os.Process.myPid().toString())
            .redirectErrorStream(true)
            .start()
        return process.inputStream.bufferedReader().use { it.readText() }.also { process.waitFor() }
    }
}
