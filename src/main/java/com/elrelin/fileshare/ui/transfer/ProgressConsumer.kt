/*
 * Shows one file's transfer progress and speed in a TransferAdapter view holder, with both passed
 * in as a pair.
 */
package com.elrelin.fileshare.ui.transfer

import android.annotation.SuppressLint
import com.elrelin.fileshare.model.SubItemInfo
import io.reactivex.rxjava3.functions.Consumer

class ProgressConsumer constructor(private val itemInfo: SubItemInfo) :
    Consumer<Pair<TransferAdapter.FileViewHolder, String>> {
    @SuppressLint("SetTextI18n")
    override fun accept(pair: Pair<TransferAdapter.FileViewHolder, String>) {
        pair.first.binding.apply {
            // The percentage is an integer, and multiplying before dividing keeps precision: 512
            // of 2048 bytes gives 25. A size of zero or less shows 0 so there is no division by
            // zero.
            val progress =
                if (itemInfo.size > 0) (itemInfo.progressSize * 100 / itemInfo.size).toInt() else 0
            prgDownload.progress = progress
            tvProgress.text = "$progress %"
            txtSpeed.text = pair.second
        }

    }
}
