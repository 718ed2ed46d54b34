/*
 * Builds the summary list and the totals from TransferState once, when the screen is created. Each
 * transfer with sub-items adds a header row followed by its items. The size and the average speed
 * come from the session byte count and the time since the recorded start.
 */
package com.elrelin.fileshare.ui.transfercomplete

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.TransferCompleteBinding
import app.data.TransferState
import app.docs.StorageUtils
import app.fileshare.adapter.FileAdapter
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.HeaderTransfer
import com.elrelin.fileshare.model.ItemTransfer
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.invite.InviteActivity

/** The end of a transfer: what moved, how much and how fast, read from TransferState. */
class TransferCompleteActivity : BaseActivity() {
    private val binding: TransferCompleteBinding by lazy { TransferCompleteBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        val rows = ArrayList<ItemTransfer>()
        for (info in TransferState.items) {
            // Transfers with no sub-items get no header, so the list never shows an empty group.
            if (info.listSubItemInfo.isEmpty()) continue
            rows.add(HeaderTransfer(info.size, info.isSend, info.listSubItemInfo.size))
            rows.addAll(info.listSubItemInfo)
        }
        binding.rclFile.layoutManager = LinearLayoutManager(this)
        binding.rclFile.adapter = FileAdapter(rows) {}

        binding.txtSize.text = StorageUtils.formatSize(TransferState.sessionBytes)
        // Elapsed time is floored at one second so the division cannot be by zero. Example: 30 MB
        // over 12.4 s counts as 12 s, about 2.5 MB/s.
        val seconds = maxOf(1L, TransferState.millisSince(TransferState.startTimestamp.toString()) / 1000)
        binding.txtSpeed.text = StorageUtils.formatSize(TransferState.sessionBytes / seconds) + "/s"

        binding.imgClose.setOnClickListener { finish() }
        binding.lyShare.setOnClickListener { startActivity(Intent(this, InviteActivity::class.java)) }
    }
}
