/*
 * Keeps the user on an explanation screen until the app has storage access, then replaces this
 * screen with MainActivity. onCreate skips straight to MainActivity when hasStoragePermission
 * already holds; otherwise it shows the layout and waits for the button. On Android R and above
 * the button opens the all-files-access settings screen. Below R it requests the READ and WRITE
 * runtime permissions, or, after a permanent denial, shows a snackbar that leads to the app
 * details settings. Every launcher callback re-checks access and calls openMainActivity on
 * success, and canRequestPermission carries the denial state between attempts.
 */
package com.elrelin.fileshare.ui.permission

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.TaskStackBuilder
import app.binding.PermissionBinding
import app.docs.ShareHelper
import app.ext.DimensionUtils
import app.ext.hasStoragePermission
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.main.MainActivity
import com.google.android.material.snackbar.Snackbar

class PermissionActivity : BaseActivity() {

    private val binding: PermissionBinding by lazy {
        PermissionBinding.inflate(layoutInflater)
    }
    private var dialog: AlertDialog? = null
    /**
     * Starts true and is cleared only by a denial with no rationale, after which the button shows
     * the settings snackbar instead of asking again; it is not saved, so a recreated activity asks
     * again.
     */
    private var canRequestPermission = true

    /**
     * All three launchers are registered as field initializers because registerForActivityResult
     * must be called before the activity reaches STARTED.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onSettingsResult(result)
    }

    private val manageAllFilesLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onManageStorageResult(result)
    }

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onPermissionsResult(permissions)
    }

    /**
     * The result code is ignored: only the current permission state decides whether to move on, so
     * backing out of settings after granting still works.
     */
    private fun onManageStorageResult(result: ActivityResult) {
        if (hasStoragePermission) {
            openMainActivity()
        }
    }

    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        // One false value is enough, e.g. READ granted with WRITE denied still counts as denied.
        val denied = permissions.any { !it.value }
        if (denied) {
            // Permanently denied: fall back to the app settings screen next time
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                canRequestPermission = false
            }
        } else {
            openMainActivity()
        }
    }

    private fun onSettingsResult(result: ActivityResult) {
        if (hasStoragePermission) {
            openMainActivity()
        }
    }

    private fun onButtonClick(view: View) {
        requestStoragePermission()
    }

    private fun requestStoragePermission() {
        when {
            // On R and above this branch always wins, so canRequestPermission and the runtime
            // dialog are never used there.
            ShareHelper.isAndroidRorAbove() -> {
                requestAllFilesAccess()
            }

            canRequestPermission -> {
                requestStoragePermissions()
            }

            else -> {
                showSettingsSnackbar(binding.layoutMain)
            }
        }
    }

    private fun requestAllFilesAccess() {
        val uri: Uri = Uri.parse("package:com.elrelin.fileshare")
        try {
            val intent = Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                uri
            )
            manageAllFilesLauncher.launch(intent)
        } catch (e: Exception) {
            // If the app-specific screen cannot be launched, the general all-files list is tried,
            // and the snackbar is the last resort.
            e.printStackTrace()
            try {
                manageAllFilesLauncher.launch(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            } catch (e2: Exception) {
                e2.printStackTrace()
                showSettingsSnackbar(binding.layoutMain)
            }
        }
    }

    private fun requestStoragePermissions() {
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }

    private fun showSettingsSnackbar(anchor: View) {
        val holder = Snackbar.make(
            anchor,
            getString(R.string.label_confirm_setting),
            Snackbar.LENGTH_LONG
        ).setAction(
            getString(R.string.btn_open)
        ) {
            openAppSettings(it)
        }
        holder.show()
    }

    private fun openAppSettings(view: View) {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a "package:" URI from packageName, which is what the app details screen
            // expects.
            data = Uri.fromParts("package", packageName, null)
        }
        settingsLauncher.launch(intent)
    }

    private fun adjustLayoutForSmallScreen() {
        val screenWidth = resources.displayMetrics.widthPixels
        // The threshold is in physical pixels, not dp, so it depends on the device's resolution
        // rather than its density.
        if (screenWidth < 1080) {
            binding.imgMain.layoutParams.apply {
                height = DimensionUtils.dpToPx(250, this@PermissionActivity)
                // Assigning the params back makes the view request a new layout; changing the
                // height field alone would not.
                binding.imgMain.layoutParams = this
            }
            binding.tvPermission.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.font_36)
            )
            val views = arrayOf<TextView>(binding.tvDescription, binding.btnGotIt)
            for (view in views) {
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.font_16)
                )
            }
        }
    }

    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK removes this activity's task, so back from MainActivity
            // does not return here.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        TaskStackBuilder.create(this).apply {
            addParentStack(MainActivity::class.java)
            addNextIntent(intent)
            startActivities()
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before setContentView, so no layout is inflated when access already exists.
        if (hasStoragePermission) {
            openMainActivity()
            return
        }
        setContentView(binding.root)

        adjustLayoutForSmallScreen()

        binding.btnGotIt.setOnClickListener {
            onButtonClick(it)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

}
