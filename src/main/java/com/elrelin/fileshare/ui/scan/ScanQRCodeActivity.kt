/*
 * Lets the user reach a receiving device either by scanning a QR code with the camera or by
 * picking a receiver found through Bluetooth discovery, and passes the chosen id, password and
 * optional host to ConnectToReceiverActivity as extras. A continuous barcode decoder sends each
 * decoded text to checkResultInfo, which splits it on colons. At the same time, a broadcast
 * receiver registered in onCreate and unregistered in onDestroy Base64-decodes each discovered
 * device name and hands matching text to addScanResult, which fills the grid behind scanItems.
 * startBluetoothScan clears that list, starts discovery and arms a 30-second timer; when the timer
 * finishes, it either shows the not-found screen or starts another round. Camera and Bluetooth
 * permission checks decide which layouts are visible.
 */
package com.elrelin.fileshare.ui.scan

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Base64
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ScanQrCodeBinding
import app.docs.ShareHelper
import app.ext.setVisibilityOr
import app.scan.ScanInfoAdapter
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.InfoScanModel
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.connectoreceiver.ConnectToReceiverActivity
import com.elrelin.fileshare.ui.webshare.WebShareActivity
import com.elrelin.fileshare.utils.dialog.ScanBottomSheetDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DefaultDecoderFactory

class ScanQRCodeActivity : BaseActivity() {
    /**
     * Inflated lazily on first access; setContentView in onCreate is that first use, so every
     * later view lookup shares this one view tree.
     */
    private val binding by lazy { ScanQrCodeBinding.inflate(layoutInflater) }
    /**
     * Set only when usesWifiSettingsPanel holds; while it is null, onResume and
     * onWifiSettingsResult skip the Wi-Fi warning entirely.
     */
    private var wifiManager: WifiManager? = null
    /**
     * Taken from BluetoothManager in onCreate and null on hardware without Bluetooth; every
     * discovery call goes through ?.let, so a null adapter makes scanning a no-op.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null

    private var scanBottomSheet: ScanBottomSheetDialog? = null
    /**
     * Once true, the camera button opens the app settings page instead of asking for the
     * permission again.
     */
    private var cameraPermanentlyDenied = false
    private var alertDialog: AlertDialog? = null

    /**
     * Set by addScanResult and cleared by startBluetoothScan; the timer reads it at finish to
     * choose between the not-found screen and another scan round.
     */
    private var qrCodeReceived = false
    /**
     * Handed to ScanInfoAdapter in setupViews; this class only adds to it and clears it, never
     * replaces it, and notifies the adapter after each change.
     */
    private var scanItems = ArrayList<InfoScanModel>()
    private lateinit var infoScanAdapter: ScanInfoAdapter

    /**
     * Resolved in setupViews, which runs before checkCameraPermissionState, so the tint applied
     * there is the real colour rather than 0.
     */
    private var textInputColor: Int = 0

    private val receiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val action = intent.action
                // If the action is null, toString gives the text "null", which never equals
                // ACTION_FOUND, so such intents are ignored.
                if (action.toString() == BluetoothDevice.ACTION_FOUND) {
                    if (hasBluetoothPermissions()) {
                        val device: BluetoothDevice? =
                            if (ShareHelper.sdk.isTiramisu()) {
                                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                            }
                        // Receivers advertise their connection info as a Base64 encoded device name
                        device?.name?.let {
                            // Base64.decode throws IllegalArgumentException for names that are not
                            // valid Base64, and it is swallowed here, so ordinary nearby devices
                            // are skipped silently.
                            try {
                                val key = Base64.decode(it.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8)
                                // Only decoded names containing keyreceiver go on; addScanResult
                                // then expects exactly four colon-separated fields.
                                if (key.contains("keyreceiver")) {
                                    addScanResult(key)
                                }
                            } catch (_: Exception) {
                            }
                        }
                    }
                }
            }
        }

    private val countDownTimer =
        object : CountDownTimer(30000, 1000) {
            override fun onFinish() {
                // If no receiver arrived during the round, shows the not-found views and hides the
                // Wi-Fi prompt and the avatar layout.
                if (!qrCodeReceived) {
                    binding.layoutNotFound.setVisibilityOr(true)
                    binding.txtTitleNotFound.setVisibilityOr(true)
                    binding.lyTurnOnWifi.setVisibilityOr(false)
                    binding.layoutScanAvatar.setVisibilityOr(false)
                } else {
                    this.cancel()
                    // startBluetoothScan clears the list and re-arms this timer, so scanning
                    // continues in 30-second rounds for as long as each round finds something.
                    startBluetoothScan()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }

    private var cameraPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted: Boolean ->
            onCameraPermissionResult(isGranted)
        }

    private val appSettingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            // The ActivityResult is ignored; onAppSettingsResult just checks the camera permission
            // again after the user returns from settings.
            onAppSettingsResult(it)
        }

    private val wifiSettingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            onWifiSettingsResult(it)
        }

    private val barcodeCallback: BarcodeCallback =
        object : BarcodeCallback {
            override fun possibleResultPoints(resultPoints: List<ResultPoint>) = Unit

            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            override fun barcodeResult(result: BarcodeResult) {
                // toString on a BarcodeResult yields the decoded text.
                checkResultInfo(result.toString())
            }
        }

    /**
     * Splits on colons: "Net:secret:hostA" gives id Net, password secret and host hostA;
     * "Net:nopass" gives only the id; text with no colon shows the error dialog.
     */
    private fun checkResultInfo(result: String) {
        val showResult = result.split(":")
        if (showResult.size >= 2) {
            val intent =
                Intent(
                    this,
                    ConnectToReceiverActivity::class.java,
                )
            intent.putExtra(KEY_ID, showResult[0])
            // "nopass" marks an open network, so KEY_PASS is left out altogether.
            if (showResult[1] != "nopass") intent.putExtra(KEY_PASS, showResult[1])

            if (showResult.size >= 3 && showResult[2].isNotBlank()) {
                intent.putExtra(KEY_HOST_IP, showResult[2])
            }
            // Pausing stops the continuous decoder from firing again on the same code and
            // launching the activity repeatedly; onResume resumes it on return.
            binding.barcodeScanner.pause()
            startActivity(intent)
        } else {
            // The dialog is built once and reused; the isShowing check stops dialogs from stacking
            // while the decoder keeps reporting the same bad code.
            if (alertDialog == null) {
                alertDialog =
                    AlertDialog.Builder(this)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage(R.string.qrcode_not_right)
                        .setPositiveButton(
                            android.R.string.ok,
                        ) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                        }
                        .create()
            }
            if (alertDialog != null && !alertDialog!!.isShowing) {
                alertDialog?.show()
            }
        }
    }

    /**
     * setupViews must run before registerBluetoothReceiver, because addScanResult uses the
     * lateinit infoScanAdapter as soon as a broadcast arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter

        setupViews()
        checkCameraPermissionState()
        setupClickListeners()
        setupBarcodeScanner()
        registerBluetoothReceiver()
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        // The Wi-Fi manager and the OK button listener are set up only on this path.
        if (ShareHelper.sdk.usesWifiSettingsPanel()) {
            wifiManager =
                applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            binding.btnOk.setOnClickListener { openWifiSettings(it) }
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        textInputColor = ContextCompat.getColor(this, R.color.color_text_input)
        binding.animationScan.apply {
            setAnimation("radar.json")
            playAnimation()
        }

        // A three-column grid; tapping an item goes to onScanItemClick.
        infoScanAdapter = ScanInfoAdapter(scanItems) { item -> onScanItemClick(item) }
        val gridType = GridLayoutManager(this@ScanQRCodeActivity, 3)
        binding.rclDevices.apply {
            layoutManager = gridType
            adapter = infoScanAdapter
        }
    }

    private fun setupClickListeners() {
        binding.imgHowToUse.setOnClickListener { onHowToUseClick(it) }
        binding.txtOpenCamera.setOnClickListener { onCameraClick(it) }
        binding.txtTapAvatar.setOnClickListener { onRetryClick(it) }
        binding.txtOpenScan.setOnClickListener { onBluetoothClick(it) }
        binding.hotspot.setOnClickListener { onOpenWebShare(it) }
        binding.imgRetry.setOnClickListener { onNotFoundOkClick(it) }
    }

    private fun onHowToUseClick(view: View) {
        // Each tap creates a new help sheet and replaces the reference, so onDestroy can dismiss
        // only the most recent one.
        scanBottomSheet = ScanBottomSheetDialog()
        scanBottomSheet?.let { bs ->
            if (!bs.isAdded) bs.show(supportFragmentManager, null)
        }
    }

    private fun onCameraClick(view: View) {
        // After a permanent denial the system no longer shows the permission prompt, so the user
        // is sent to the app settings page instead.
        if (!cameraPermanentlyDenied) {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            openAppSettings()
        }
    }

    private fun onRetryClick(view: View) {
        // Starts a discovery round and switches to the avatar layout, where results appear.
        startBluetoothScan()
        updateButtons(false)
    }

    private fun onBluetoothClick(view: View) {
        // With permissions, this stops discovery and the timer and switches to the QR layout;
        // without them it only requests the permissions and starts nothing.
        if (hasBluetoothPermissions()) {
            bluetoothAdapter?.let { adapter ->
                updateButtons(true)
                adapter.cancelDiscovery()
                countDownTimer.cancel()
            }
        } else {
            requestBluetoothPermissions()
        }
    }

    private fun onOpenWebShare(view: View) {
        startActivity(Intent(this, WebShareActivity::class.java))
        // Finishing means that Back from the web share screen does not return to the scanner.
        finish()
    }

    private fun onNotFoundOkClick(view: View) {
        // Leaves the not-found screen and immediately starts a new discovery round.
        binding.layoutNotFound.visibility = View.GONE
        binding.layoutScanQrCode.visibility = View.VISIBLE

        startBluetoothScan()
    }

    private fun openWifiSettings(view: View) {
        // Opens the system's floating Wi-Fi panel; its result goes to onWifiSettingsResult.
        val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
        wifiSettingsLauncher.launch(panelIntent)
    }

    /**
     * Both branches set KEY_ID, and the password is added only when it is not "nopass"; unlike
     * checkResultInfo, no host extra is sent.
     */
    private fun onScanItemClick(infoScan: InfoScanModel) {
        val intentToConnectReceiver =
            Intent(
                this,
                ConnectToReceiverActivity::class.java,
            )
        if (infoScan.pass == "nopass") {
            intentToConnectReceiver.putExtra(KEY_ID, infoScan.name)
        } else {
            intentToConnectReceiver.putExtra(KEY_ID, infoScan.name)
            intentToConnectReceiver.putExtra(KEY_PASS, infoScan.pass)
        }
        startActivity(intentToConnectReceiver)
    }

    private fun onAppSettingsResult(activityResult: ActivityResult) {
        // Applies the same UI switch as a granted request: scanner shown, details hidden, light
        // help button and the help sheet.
        if (hasCameraPermission()) {
            // perms is granted
            binding.barcodeScanner.visibility = View.VISIBLE
            binding.lyDetail.visibility = View.GONE
            binding.imgHowToUse.setBackgroundResource(R.drawable.bg_btn_how_use_white)
            binding.imgHowToUse.setColorFilter(textInputColor)

            scanBottomSheet = ScanBottomSheetDialog()
            scanBottomSheet?.let { bs ->
                if (!bs.isAdded) bs.show(supportFragmentManager, null)
            }
        }
    }

    private fun openAppSettings() {
        val intent =
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The package URI points the settings screen at this app's own details page.
                data = Uri.fromParts("package", packageName, null)
            }
        appSettingsLauncher.launch(intent)
    }

    private fun registerBluetoothReceiver() {
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)

        // Exported so that the system's ACTION_FOUND broadcasts are delivered; the registration is
        // paired with unregisterReceiver in onDestroy, which throws IllegalArgumentException if
        // the receiver was never registered.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    /**
     * The rationale flag is true after a first denial and false after "don't ask again". Trace:
     * the first denial sets cameraRationaleShown; a later denial with the rationale now false sets
     * cameraPermanentlyDenied.
     */
    private fun onCameraPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            binding.imgHowToUse.setBackgroundResource(R.drawable.bg_btn_how_use_white)
            binding.imgHowToUse.setColorFilter(textInputColor)
            binding.barcodeScanner.visibility = View.VISIBLE
            binding.lyDetail.visibility = View.GONE
            scanBottomSheet = ScanBottomSheetDialog()
            scanBottomSheet?.let { bs ->
                if (!bs.isAdded) bs.show(supportFragmentManager, null)
            }
        } else {
            binding.barcodeScanner.visibility = View.GONE
            binding.lyDetail.visibility = View.VISIBLE

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                cameraRationaleShown = true
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) && cameraRationaleShown) {
                    cameraPermanentlyDenied = true
                }
            }
        }
    }

    private fun requestBluetoothPermissions() {
        // From API 31, discovery needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; earlier releases need
        // fine location. Both requests use code 3031.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                ),
                REQUEST_BLUETOOTH_PERMISSIONS,
            )
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_BLUETOOTH_PERMISSIONS,
            )
        }
    }

    private fun onWifiSettingsResult(activityResult: ActivityResult) {
        // Hides the warning only if Wi-Fi is now on; otherwise the warning stays as it was.
        wifiManager?.let { if (it.isWifiEnabled) showWifiWarning(false) }
    }

    /**
     * Example: "keyreceiver:Room:pw:8080" splits into four fields and adds an item named Room with
     * password pw and 8080 as the third argument, unless Room is already listed.
     */
    fun addScanResult(e: String) {
        // Set even when the text is then dropped for a wrong field count or a duplicate name.
        qrCodeReceived = true
        val infoScan = e.split(":")
        if (infoScan.size == 4 && !containsSsid(infoScan[1])) {
            // toInt throws NumberFormatException on a non-numeric fourth field; the receiver's try
            // block catches it, after qrCodeReceived is already set.
            scanItems.add(InfoScanModel(infoScan[1], infoScan[2], infoScan[3].toInt()))
            infoScanAdapter.notifyDataSetChanged()
        }
    }

    fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Shows the not-found area with the Wi-Fi prompt but without its title, which sets it apart
     * from the timeout screen.
     */
    fun showWifiWarning(show: Boolean) {
        binding.lyTurnOnWifi.setVisibilityOr(show)
        binding.layoutNotFound.setVisibilityOr(show)
        binding.txtTitleNotFound.setVisibilityOr(false)
    }

    /**
     * Without the permission, this styles the help button dark and requests the camera, with the
     * answer arriving in onCameraPermissionResult; with it, it shows the scanner and the help
     * sheet.
     */
    fun checkCameraPermissionState() {
        if (!hasCameraPermission()) {
            binding.imgHowToUse.setBackgroundResource(R.drawable.bg_btn_how_use)
            binding.imgHowToUse.setColorFilter(Color.WHITE)

            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            binding.barcodeScanner.visibility = View.VISIBLE
            binding.lyDetail.visibility = View.GONE
            binding.imgHowToUse.setBackgroundResource(R.drawable.bg_btn_how_use_white)
            binding.imgHowToUse.setColorFilter(textInputColor)

            scanBottomSheet = ScanBottomSheetDialog()
            scanBottomSheet?.let { bs ->
                if (!bs.isAdded) bs.show(supportFragmentManager, null)
            }
        }
    }

    fun hasBluetoothPermissions(): Boolean {
        // When needsBluetoothPermissions is false, no runtime check is done and the result is
        // true.
        return if (ShareHelper.sdk.needsBluetoothPermissions()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // < Build.VERSION_CODES.S
                checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                // >= Build.VERSION_CODES.S
                val bluetoothScanDenied =
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.BLUETOOTH_SCAN,
                    ) != PackageManager.PERMISSION_GRANTED
                val bluetoothConnectDenied =
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.BLUETOOTH_CONNECT,
                    ) != PackageManager.PERMISSION_GRANTED
                // On API 31 and later, both permissions must be granted.
                !bluetoothScanDenied && !bluetoothConnectDenied
            }
        } else {
            true
        }
    }

    /**
     * A linear match on name only, so a second receiver with the same name is dropped whatever its
     * password.
     */
    fun containsSsid(ssid: String): Boolean {
        if (scanItems.isEmpty()) return false

        for (wifi in scanItems) {
            if (wifi.name == ssid) return true
        }
        return false
    }

    override fun onDestroy() {
        // The timer is cancelled first, so onFinish cannot touch the views of a destroyed
        // activity.
        countDownTimer.cancel()
        unregisterReceiver(receiver)

        scanBottomSheet?.let {
            // dismissAllowingStateLoss avoids the exception that a plain dismiss raises once the
            // state has been saved.
            if (it.isAdded) it.dismissAllowingStateLoss()
        }

        alertDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity, and the item still goes to super.
        if (item.itemId == android.R.id.home) finish()

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera while the activity is not in the foreground; onResume reopens it.
        binding.barcodeScanner.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.barcodeScanner.resume()

        // Runs on every resume, so the Wi-Fi warning follows the current state after returning
        // from any settings screen.
        if (wifiManager != null) showWifiWarning(!wifiManager!!.isWifiEnabled)
    }

    /**
     * true highlights txtOpenScan and shows the QR layout; false highlights txtTapAvatar and shows
     * the avatar layout.
     */
    fun updateButtons(isScan: Boolean) {
        if (isScan) {
            binding.txtOpenScan.background = resources.getDrawable(R.drawable.bg_btn_start, null)
            binding.txtOpenScan.setTextColor(ContextCompat.getColor(this, R.color.white))

            binding.txtTapAvatar.background = resources.getDrawable(R.drawable.bg_btn_next, null)
            binding.txtTapAvatar.setTextColor(ContextCompat.getColor(this, R.color.blue))

            binding.txtOpenScan.background = resources.getDrawable(R.drawable.bg_btn_start, null)

            binding.layoutScanAvatar.visibility = View.GONE
            binding.layoutScanQrCode.visibility = View.VISIBLE
        } else {
            binding.txtOpenScan.background = resources.getDrawable(R.drawable.bg_btn_next, null)
            binding.txtOpenScan.setTextColor(ContextCompat.getColor(this, R.color.blue))

            binding.txtTapAvatar.background = resources.getDrawable(R.drawable.bg_btn_start, null)
            binding.txtTapAvatar.setTextColor(ContextCompat.getColor(this, R.color.white))

            binding.layoutScanAvatar.visibility = View.VISIBLE
            binding.layoutScanQrCode.visibility = View.GONE
        }
    }

    fun setupBarcodeScanner() {
        val formats: Collection<BarcodeFormat> =
            listOf(
                BarcodeFormat.QR_CODE,
                BarcodeFormat.CODE_39,
            )
        // Decodes QR_CODE and CODE_39 only.
        binding.barcodeScanner.barcodeView.decoderFactory = DefaultDecoderFactory(formats)
        // Reads any scanner options carried by the launching intent.
        binding.barcodeScanner.initializeFromIntent(intent)
        // Keeps calling barcodeCallback for every decode until it is paused.
        binding.barcodeScanner.decodeContinuous(barcodeCallback)
    }

    fun startBluetoothScan() {
        // Reset even when the adapter is null or permissions are missing, although then no round
        // or timer starts.
        qrCodeReceived = false
        bluetoothAdapter?.let { adapter ->
            if (hasBluetoothPermissions()) {
                // A running discovery is cancelled and restarted, so each round begins fresh.
                if (adapter.isDiscovering) {
                    adapter.cancelDiscovery()
                    adapter.startDiscovery()
                } else {
                    adapter.startDiscovery()
                }
                scanItems.clear()
                infoScanAdapter.notifyDataSetChanged()
                // The list is emptied before the timer starts, so qrCodeReceived at finish
                // reflects only this round.
                countDownTimer.start()
            }
        }
    }

    companion object {
        /**
         * Extra keys read by ConnectToReceiverActivity; checkResultInfo and onScanItemClick must
         * both use them.
         */
        const val KEY_ID = "key_id"
        const val KEY_PASS = "key_pass"
        const val KEY_HOST_IP = "key_host_ip"
        const val REQUEST_BLUETOOTH_PERMISSIONS = 3031
        /**
         * Stored in the companion, so it survives activity recreation for as long as the process
         * lives.
         */
        var cameraRationaleShown = false
    }
}
