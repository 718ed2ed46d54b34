/*
 * Shows a path as a horizontal trail of segments, one string per row, and reports which segment
 * was tapped by its index. The first segment hides its arrow, so arrows sit only between segments.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPathBinding
import com.elrelin.fileshare.R

class PathAdapter(
    var data: MutableList<String>,
    var onClickListener: (Int) -> Unit
) : RecyclerView.Adapter<PathAdapter.PathViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PathViewHolder {
        return PathViewHolder(
            ItemPathBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_path, parent, false)
            )
        )
    }


    /**
     * The click lambda captures the position given at bind time, and the suppression silences the
     * lint warning about that capture; the owner receives this index.
     */
    override fun onBindViewHolder(holder: PathViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (position == 0) {
            holder.binding.imgArrow.visibility = View.GONE
        } else {
            holder.binding.imgArrow.visibility = View.VISIBLE
        }
        holder.binding.txtPath.text = data[position]
        holder.itemView.setOnClickListener {
            onClickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int = data.size

    inner class PathViewHolder(val binding: ItemPathBinding) : RecyclerView.ViewHolder(binding.root)
}
