/*
 * Shows the URL a browser uses to reach the local file server, the image and button for moving on
 * to sending, and a title taken from the mode label stored through appInstance.setModePc, falling
 * back to the hotspot mode text. The URL is built differently by Android version. On narrow
 * screens the layout shrinks the image and text sizes once during onCreate.
 */
package com.elrelin.fileshare.ui.webshare.connectsuccess

import app.fileshare.FileShareConfig
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.binding.ActivityConnectSuccessBinding
import app.docs.NetworkUtils
import app.ext.dpToPx
import app.ext.appInstance
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.sent.SentActivity

class ConnectSuccessActivity : BaseActivity() {

    private val binding by lazy { ActivityConnectSuccessBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The check is strictly greater than Q, so API 29 takes the WifiManager branch and API 30
        // and later build the URL from the local IP and the configured port.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            binding.txtIpWifi.text = "http://${NetworkUtils.getLocalIpAddress()}:${FileShareConfig.SERVER_PORT}"
        } else {
            val wm = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            binding.txtIpWifi.text = NetworkUtils.getWifiServerUrl(wm)
        }

        setupViews()
        adjustLayoutForSmallScreen()
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        // A null label means no mode was stored, so the title falls back to hotspot mode.
        val titleMode = appInstance.getModePc()
        if (titleMode != null) {
            binding.toolbar.title = titleMode
        } else {
            binding.toolbar.title = getString(R.string.hotspot_mode)
        }
        showBackButton(true)
        Glide.with(this).load(R.drawable.ic_home_main).into(binding.imgConnect)
        // The method reference works as a click listener because openSentScreen takes a single
        // View.
        binding.txtSend.setOnClickListener(::openSentScreen)
    }

    private fun adjustLayoutForSmallScreen() {
        val displayMetrics = resources.displayMetrics
        // The threshold is in physical pixels. For example, a 720 px wide screen shrinks, while a
        // 1080 px wide one keeps the layout's own sizes.
        if (displayMetrics.widthPixels < 1080) {
            // Assigning layoutParams back, rather than only mutating them, makes the view request
            // a new layout with the 140 dp height converted to pixels.
            binding.imgConnect.layoutParams =
                binding.imgConnect.layoutParams.apply {
                    height = 140.dpToPx(this@ConnectSuccessActivity)
                }
            arrayOf(
                binding.txtIpWifi,
                binding.txtSend,
                binding.titleConnect
            ).forEach {
                // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_16))
            }
            binding.txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_14))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routing through the dispatcher lets any registered back handling run, and returning
            // true marks the home click as consumed.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun openSentScreen(view: View) = startActivity(Intent(this, SentActivity::class.java))
}
