/*
 * Static helpers that build java.nio.file exceptions from a message string, plus two methods with
 * empty bodies that do nothing.
 */
package com.microsoft.clarity.filesystem

import java.nio.file.FileSystemException
import java.nio.file.FileSystemLoopException

object `O$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(str: String): FileSystemException {
        return FileSystemException(str)
    }

    @JvmStatic
    fun m_3(str: String): FileSystemLoopException {
        return FileSystemLoopException(str)
    }

    @JvmStatic
    fun m() {
    }

    @JvmStatic
    fun `m$1`() {
    }
}
