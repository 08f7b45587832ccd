/*
 * Shows a first-run welcome pager and sends the user on to login or signup. onCreate inflates the
 * binding, gives the fixed pages list to PageAdapter, ties the circle indicator to the pager and
 * wires the buttons; each button starts the next activity and finishes this one. When SignupPrefs
 * reports a pending signup URI, the screen goes straight to LoginActivity with that URI as its
 * intent data. PageAdapter and PageHolder are inner classes, so they read the activity's pages
 * list directly, one page per position.
 */
package com.fendatro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.appbase.login.LoginActivity
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.onLongClick
import com.fendatro.databinding.ActivityWelcomeBinding
import com.fendatro.databinding.ItemWelcomePageBinding
import com.fendatro.library.logging.logScreenView
import com.fendatro.signup.SignupActivity
import com.fendatro.signup.SignupPrefs

class WelcomeActivity : AbstractFendaTroActivity() {

    /**
     * Holds resource ids only, so each page is resolved against the current configuration when it
     * is bound.
     */
    data class Page(@StringRes val titleRes: Int, @StringRes val bodyRes: Int, @DrawableRes val imageRes: Int)

    private val pages = listOf(
        Page(R.string.welcome_title_1, R.string.welcome_body_1, R.drawable.welcome_1),
        Page(R.string.welcome_title_2, R.string.welcome_body_2, R.drawable.welcome_2),
        Page(R.string.welcome_title_3, R.string.welcome_body_3, R.drawable.welcome_3),
        Page(R.string.welcome_title_4, R.string.welcome_body_4, R.drawable.welcome_4),
        Page(R.string.welcome_title_5, R.string.welcome_body_5, R.drawable.welcome_5),
        Page(R.string.welcome_title_6, R.string.welcome_body_6, R.drawable.welcome_6),
        Page(R.string.welcome_title_7, R.string.welcome_body_7, R.drawable.welcome_7),
    )

    /**
     * Lazy, so inflation waits until onCreate first reads it, once the activity's layoutInflater
     * is usable.
     */
    private val views by lazy { ActivityWelcomeBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(views.root)

        views.viewpager.adapter = PageAdapter()
        views.circleIndicator.setViewPager(views.viewpager)
        views.btLogin.onClick {
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing removes the welcome screen from the back stack, so Back from login does
            // not return here.
            finish()
        }
        views.btSignup.onClick {
            startActivity(Intent(this, SignupActivity::class.java))
            finish()
        }
        views.btSignup.visibility = View.GONE
        // Signup stays reachable via long-click on login only against a staging backend
        if ("https://api.worktime.example/".contains("stage")) {
            views.btLogin.onLongClick {
                startActivity(Intent(this, SignupActivity::class.java))
                finish()
                true
            }
        }

        // This runs after the views are set up, so the pending-signup redirect overrides the
        // normal welcome flow.
        SignupPrefs.getPendingSignupUri(this)?.let {
            startActivity(
                Intent(this, LoginActivity::class.java)
                    .apply {
                        data = it
                    }
            )
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        logScreenView()
    }

    inner class PageAdapter : RecyclerView.Adapter<PageAdapter.PageHolder>() {

        /**
         * attachToRoot is false because RecyclerView attaches item views itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_welcome_page, parent, false)
        )

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.bind(pages[position])
        }

        /**
         * Seven pages give positions 0 to 6, which index pages directly in onBindViewHolder.
         */
        override fun getItemCount(): Int = pages.size

        inner class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * The binding is created once per holder and then reused by each later bind call.
             */
            val views = ItemWelcomePageBinding.bind(itemView)

            fun bind(page: Page) {

                with(views) {

                    title.setText(page.titleRes)
                    body.setText(page.bodyRes)
                    image.setImageResource(page.imageRes)
                }
            }
        }
    }
}
