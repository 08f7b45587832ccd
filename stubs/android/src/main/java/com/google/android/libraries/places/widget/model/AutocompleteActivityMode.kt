/*
 * Stand-in for the Places SDK's autocomplete presentation (see api/Places.kt): OVERLAY shows the
 * search as a dialog over the calling screen, FULLSCREEN as a screen of its own.
 */
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { OVERLAY, FULLSCREEN }
