/*
 * Stand-in for play-services-oss-licenses' licence list, which no registry serves: a plain screen
 * titled as the real one that lists the licences of the libraries this build packs.
 */
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

class OssLicensesMenuActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Open source licenses"
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, LICENSES)
        setContentView(list)
    }

    private companion object {
        val LICENSES = listOf(
            "AndroidX, Material Components, Room, WorkManager — Apache License 2.0",
            "Dagger — Apache License 2.0",
            "Kotlin, kotlinx.coroutines — Apache License 2.0",
            "Joda-Time — Apache License 2.0",
            "Timber — Apache License 2.0",
            "ZXing Android Embedded — Apache License 2.0",
            "CircleIndicator — Apache License 2.0",
            "CropMe — Apache License 2.0",
            "Android Maps Utils — Apache License 2.0"
        )
    }
}
