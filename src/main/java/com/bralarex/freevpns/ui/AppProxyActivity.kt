/*
 * Loads every installed app on an IO thread, sorts the list by label and shows it with one check
 * box per app. All boxes edit a single in-memory package set, and each change writes the whole set
 * back to SETTING. The two switches write only to the default preferences, and the view model's
 * listener, started first, carries them over. The progress bar stays visible from creation until
 * the adapter is set.
 */
package com.bralarex.freevpns.ui

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralarex.freevpns.databinding.ActivityBypassListBinding
import com.bralarex.freevpns.databinding.ItemRecyclerBypassListBinding
import com.bralarex.freevpns.util.SettingsStorage
import com.bralarex.freevpns.viewmodel.SettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Per-app proxy: the installed apps with a check box each; the chosen packages are stored in
 * SETTING for the VPN service, the per-app and bypass switches in the default preferences, which
 * SettingsViewModel mirrors into SETTING.
 */
class AppProxyActivity : BaseActivity() {
    private lateinit var binding: ActivityBypassListBinding
    private val settingsStorage by lazy { SettingsStorage() }
    private val settingsViewModel: SettingsViewModel by viewModels()
    private val preferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }
    /**
     * Read from SETTING once, on first use, as a mutable copy, or an empty set when nothing is
     * stored; later checks change this copy.
     */
    private val chosen by lazy { settingsStorage.decodeStringSet("pref_per_app_proxy_set")?.toMutableSet() ?: mutableSetOf() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBypassListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Started before the switch listeners are attached, so their first writes are already
        // watched.
        settingsViewModel.startListenPreferenceChange()
        binding.switchPerAppProxy.isChecked = preferences.getBoolean("pref_per_app_proxy", false)
        // A switch change goes only to the default preferences; the VPN service reads these flags
        // from SETTING when it next builds the tunnel.
        binding.switchPerAppProxy.setOnCheckedChangeListener { _, isChecked ->
            preferences.edit().putBoolean("pref_per_app_proxy", isChecked).apply()
        }
        binding.switchBypassApps.isChecked = preferences.getBoolean("pref_bypass_apps", false)
        binding.switchBypassApps.setOnCheckedChangeListener { _, isChecked ->
            preferences.edit().putBoolean("pref_bypass_apps", isChecked).apply()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.pbWaiting.visibility = View.VISIBLE
        lifecycleScope.launch {
            // getInstalledApplications and loadLabel can be slow, so both the query and the label
            // sort run on IO.
            val apps = withContext(Dispatchers.IO) {
                packageManager.getInstalledApplications(0).sortedBy { it.loadLabel(packageManager).toString() }
            }
            binding.recyclerView.adapter = AppsAdapter(apps)
            // Hidden only after the adapter is set, so the bar covers the whole load.
            binding.pbWaiting.visibility = View.GONE
        }
    }

    private inner class AppsAdapter(private val apps: List<ApplicationInfo>) : RecyclerView.Adapter<AppViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AppViewHolder(ItemRecyclerBypassListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = apps.size

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            val app = apps[position]
            holder.binding.icon.setImageDrawable(app.loadIcon(packageManager))
            holder.binding.name.text = app.loadLabel(packageManager)
            holder.binding.packageName.text = app.packageName
            // The listener is cleared before setting isChecked. Otherwise a recycled row's old
            // listener would fire and add or remove the previous app's package.
            holder.binding.checkBox.setOnCheckedChangeListener(null)
            holder.binding.checkBox.isChecked = chosen.contains(app.packageName)
            holder.binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) chosen.add(app.packageName) else chosen.remove(app.packageName)
                // The full set is written on every change, so SETTING always matches the boxes
                // shown.
                settingsStorage.encode("pref_per_app_proxy_set", chosen)
            }
            // A tap anywhere on the row toggles the box, which runs the listener above.
            holder.binding.root.setOnClickListener { holder.binding.checkBox.toggle() }
        }
    }

    private class AppViewHolder(val binding: ItemRecyclerBypassListBinding) : RecyclerView.ViewHolder(binding.root)
}
