/*
 * Calls refreshIfNeeded at once and then every 60 seconds. The loop has no exit condition, so it
 * runs until its coroutine is cancelled or a refresh throws.
 */
package com.fendatro.statusoverview

import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

suspend fun refreshStatusPeriodically(fragment: StatusOverviewFragment) {
  fragment.viewModel.refreshIfNeeded()
  while (true) {
    delay(TimeUnit.SECONDS.toMillis(60))
    fragment.viewModel.refreshIfNeeded()
  }
}
