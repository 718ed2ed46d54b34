/*
 * Sets up a second, separately named Firebase app whose Remote Config supplies per-package ad unit
 * ids and native ad settings, then applies them once at startup. setup must run first: it builds
 * Firebase options from string resources and starts a task chain that applies settings, defaults
 * and a package_name custom signal, then fetches. initialize later waits briefly for that chain,
 * activates fresh values or falls back to cached ones, and passes ad ids to AdIdOverrides and
 * native settings to SmallNativeRemoteConfig. Each call runs at most once per process, and caught
 * failures leave local values in place.
 */
package com.lanbenix.adsmodule

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.elrelin.fileshare.R
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.CustomSignals
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal object CentralConfigManager {
    private const val LOG_TAG = "CentralRemoteConfig"
    private const val CENTRAL_APP_NAME = "adsmodule-central"
    private const val PACKAGE_NAME_KEY = "package_name"
    private const val ADS_IDS_ENABLED_KEY = "ads_ids_enabled"
    private const val ADS_IDS_KEY = "ads_ids"
    /**
     * Release builds wait 3600 s between server fetches; debuggable builds use 0, so each fetch
     * reaches the server.
     */
    private const val MIN_FETCH_INTERVAL_SECONDS = 60L * 60L
    private const val FETCH_TIMEOUT_SECONDS = 10L
    /**
     * In the worst case initialize blocks 1500 ms for the fetch chain plus 1000 ms for activate or
     * ensureInitialized, about 2.5 s in all.
     */
    private const val ACTIVATE_WAIT_MS = 1_500L
    private const val TASK_WAIT_MS = 1_000L

    /**
     * Each flag flips once and is never reset, so an early return or a failure still uses up that
     * call's single run.
     */
    private val initialized = AtomicBoolean(false)
    private val started = AtomicBoolean(false)
    @Volatile private var remoteConfig: FirebaseRemoteConfig? = null
    @Volatile private var initTask: Task<Void>? = null

    @Volatile private var applied = false

    fun setup(context: Context) {
        if (!initialized.compareAndSet(false, true)) return

        try {
            val appContext = context.applicationContext
            // Secondary processes return here with remoteConfig still null, so initialize does
            // nothing in them.
            if (!appContext.isMainProcess()) return

            val options = appContext.buildFirebaseOptions()
            if (options == null) {
                Log.i(LOG_TAG, "No central project configured - using each app's own Firebase project")
                return
            }

            // Reuses an app already registered under the central name rather than initializing a
            // second app with the same name.
            val app = FirebaseApp.getApps(appContext).firstOrNull { it.name == CENTRAL_APP_NAME }
                ?: FirebaseApp.initializeApp(appContext, options, CENTRAL_APP_NAME)
            val config = FirebaseRemoteConfig.getInstance(app)
            val debuggable = appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

            val settings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(if (debuggable) 0L else MIN_FETCH_INTERVAL_SECONDS)
                .setFetchTimeoutInSeconds(FETCH_TIMEOUT_SECONDS)
                .build()

            // The custom signals task is null when firebase-config lacks that API
            initTask = Tasks.whenAll(
                listOfNotNull(
                    config.setConfigSettingsAsync(settings),
                    config.setDefaultsAsync(R.xml.central_remote_config_defaults),
                    config.applyCustomSignals(appContext.resolvePackageKey())
                )
            ).continueWithTask {
                // continueWithTask runs once every setup task has finished, failed or not, so a
                // fetch is always tried; fetch only downloads values, and activation is left to
                // initialize.
                config.fetch()
            }

            // Assigned after initTask, so a non-null remoteConfig always comes with a fetch chain
            // to wait on.
            remoteConfig = config
            options.projectId
        } catch (e: Exception) {
            remoteConfig = null
            Log.e(LOG_TAG, "Central Remote Config unavailable - falling back to local config", e)
        } catch (e: LinkageError) {
            remoteConfig = null
            Log.e(LOG_TAG, "Central Remote Config unavailable - falling back to local config", e)
        }
    }

    fun isConfigured(): Boolean = remoteConfig != null

    val isPendingApply: Boolean
        get() = remoteConfig != null && !applied

    fun initialize(context: Context) {
        if (!started.compareAndSet(false, true)) return
        // Without a successful setup there is nothing to apply, and because started is already
        // set, a later call will not retry.
        val config = remoteConfig ?: return

        val startMs = SystemClock.elapsedRealtime()
        try {
            val fetched = initTask.awaitTask(ACTIVATE_WAIT_MS)
            // A fetch that failed or took longer than 1500 ms counts as not fetched; then
            // ensureInitialized loads previously activated values instead of activating new ones.
            val readyTask: Task<*> = if (fetched) config.activate() else config.ensureInitialized()
            readyTask.awaitTask(TASK_WAIT_MS)

            val waitedMs = SystemClock.elapsedRealtime() - startMs
            // The ready task's outcome is not checked, so ad ids are read from whatever values are
            // active once the wait ends.
            applyRemoteAdIds(context, config, if (fetched) "fetched" else "cached", waitedMs)
            SmallNativeRemoteConfig.apply(context, config)

            if (!fetched) {
                // If the fetch later succeeds, its values are activated and only the native config
                // is reapplied; ad ids stay as applied above.
                initTask?.addOnSuccessListener { activateAndApply(config, context) }
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Applying central config failed - keeping local values", e)
        } finally {
            // Runs in finally, so isPendingApply turns false even when applying failed.
            applied = true
        }
    }

    /**
     * Returns false for a null task, a timeout, a failed task or an interrupted wait; on the main
     * thread Tasks.await throws, which also ends up as false.
     */
    private fun Task<*>?.awaitTask(timeoutMs: Long): Boolean {
        if (this == null) return false
        return try {
            Tasks.await(this, timeoutMs, TimeUnit.MILLISECONDS)
            true
        } catch (e: Exception) {
            Log.w(LOG_TAG, "Remote Config task did not complete in ${timeoutMs}ms: ${e.javaClass.simpleName}")
            false
        }
    }

    private fun activateAndApply(config: FirebaseRemoteConfig, context: Context) {
        config.activate().addOnCompleteListener { applyAfterActivate(context, config) }
    }

    private fun applyAfterActivate(context: Context, config: FirebaseRemoteConfig) {
        applyLateNativeConfig(context, config)
    }

    private fun applyRemoteAdIds(context: Context, config: FirebaseRemoteConfig, source: String, waitedMs: Long) {
        if (!config.getBoolean(ADS_IDS_ENABLED_KEY)) {
            Log.w(LOG_TAG, "Remote ad ids switched off by $ADS_IDS_ENABLED_KEY - using baked ids")
            return
        }

        val packageKey = context.resolvePackageKey()
        val rawIds = config.getString(ADS_IDS_KEY)
        // A blank value sets no overrides, so every slot keeps its baked id.
        if (rawIds.isBlank()) {
            Log.i(LOG_TAG, "No $ADS_IDS_KEY condition matches $PACKAGE_NAME_KEY=$packageKey ($source) - using baked ids")
            return
        }

        val bakedIds = AdSlot.entries.associateWith { slot ->
            AdsConstant.getAdId(context, slot)
        }
        val result = AdIdsParser.parse(rawIds, bakedIds, packageKey)

        // A parse error discards the whole payload, whereas ignored keys only drop their own slot.
        result.error?.let { error ->
            Log.e(LOG_TAG, "Ignoring $ADS_IDS_KEY for $packageKey (version=${result.version}): $error - using baked ids")
            return
        }

        result.ignoredKeys.forEach { key ->
            Log.w(LOG_TAG, "Ignoring $ADS_IDS_KEY.$key - that slot keeps its baked id")
        }

        // Only the slots the parser returned are overridden, tagged with the remote source and the
        // payload's version.
        AdIdOverrides.setOverrides(result.ids, AdIdOverrides.Source.REMOTE_CONFIG, result.version)
        Log.i(
            LOG_TAG,
            "Applied $ADS_IDS_KEY for $packageKey: ${result.ids.size} slot(s), " +
                "version=${result.version}, source=$source, waited=${waitedMs}ms"
        )
    }

    private fun applyLateNativeConfig(context: Context, config: FirebaseRemoteConfig) {
        try {
            SmallNativeRemoteConfig.apply(context, config)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Applying late native config failed", e)
        }
    }

    /**
     * The same normalized name is sent as the package_name signal and shown in the logs.
     */
    private fun Context.resolvePackageKey(): String = AdIdsParser.normalizePackageName(applicationInfo.packageName)

    private fun Context.isMainProcess(): Boolean {
        val current = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        // An unknown process name counts as the main process; otherwise the main process is the
        // one named after the package.
        return current == null || current == packageName
    }

    private fun Context.buildFirebaseOptions(): FirebaseOptions? {
        val projectId = getString(R.string.central_project_id)
        val apiKey = getString(R.string.central_api_key)
        val appId = getString(R.string.central_app_id)
        // Project id, API key and app id are all required; if any is blank, setup stops and no
        // central project is used.
        if (projectId.isBlank() || apiKey.isBlank() || appId.isBlank()) return null

        val builder = FirebaseOptions.Builder()
            .setProjectId(projectId)
            .setApiKey(apiKey)
            .setApplicationId(appId)
        getString(R.string.central_gcm_sender_id).let { if (it.isNotBlank()) builder.setGcmSenderId(it) }
        return builder.build()
    }

    private fun FirebaseRemoteConfig.applyCustomSignals(packageName: String): Task<Void>? {
        return try {
            setCustomSignals(
                CustomSignals.Builder()
                    .put(PACKAGE_NAME_KEY, packageName)
                    .build()
            )
        } catch (e: LinkageError) {
            // Older firebase-config versions lack the custom signals API
            Log.w(
                LOG_TAG,
                "firebase-config < 22.1.0 in this app: remote ad ids need 22.1.0+, using baked ids"
            )
            // listOfNotNull in setup drops this null, so the chain runs without the package_name
            // signal.
            null
        }
    }
}
