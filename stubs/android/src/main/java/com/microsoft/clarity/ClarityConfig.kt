/* Stand-in for Microsoft Clarity's configuration (see Clarity.kt). */
package com.microsoft.clarity

import com.microsoft.clarity.models.LogLevel

data class ClarityConfig(val projectId: String, val logLevel: LogLevel = LogLevel.None)
