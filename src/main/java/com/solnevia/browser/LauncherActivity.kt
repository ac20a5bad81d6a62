package com.solnevia.browser

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityLauncherBinding

/**
 * Launch screen (activity_launcher): shows the empty launch layout, then hands the launching
 * intent (action, data and extras, for links opened from outside) to MainActivity and closes.
 */
class LauncherActivity : BaseActivity() {
    private lateinit var binding: ActivityLauncherBinding

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityLauncherBinding.inflate(inflater)
        return binding.root
    }

    override fun shouldShowToolbar(): Boolean = false

    override fun setupToolbar(savedInstanceState: Bundle?) {
        // Named rather than referenced, so this launch screen builds on its own.
        val next = Intent().setClassName(this, "com.solnevia.browser.MainActivity")
        intent?.let { source ->
            next.action = source.action
            next.data = source.data
            source.extras?.let { next.putExtras(it) }
        }
        startActivity(next)
        finish()
    }
}
