/*
 * Shows a list of languages with one selectable row, each row showing a name, a flag and a check
 * state. Callers fill it through submitItems. A tap moves the single selection, redraws the old
 * and new rows and reports the new position to onItemSelected, and getSelectedItem reads that same
 * position back. Flags load through Glide from the app's assets, and loading is skipped when the
 * row's context is an activity that is destroyed or finishing.
 */
package app.language

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.fileshare.R
import com.bumptech.glide.Glide

/**
 * selectedPosition starts at the given index, or NO_POSITION for none. It is only an index into
 * items and is not checked against the list until it is read.
 */
class LanguageAdapter(
    private var selectedPosition: Int = RecyclerView.NO_POSITION,
    private val onItemSelected: (Int) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
    private val items: MutableList<Language> = mutableListOf()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder =
        LanguageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_language, parent, false)
        )

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(items[position], position == selectedPosition)
    }

    /**
     * Replaces the whole list and redraws every row. selectedPosition is left as it is, so
     * afterwards it points into the new list.
     */
    fun submitItems(data: List<Language>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns null when nothing is selected (NO_POSITION) or when the stored index lies past the
     * end of the current list.
     */
    fun getSelectedItem(): Language? =
        if (selectedPosition in items.indices) items[selectedPosition] else null

    inner class LanguageViewHolder(
        private val rootView: View
    ) : RecyclerView.ViewHolder(rootView) {
        fun bind(language: Language, isSelected: Boolean) {
            rootView.findViewById<TextView>(R.id.languageName)?.text =
                language.displayName
            rootView.findViewById<RelativeLayout>(R.id.languageRow)?.isSelected =
                isSelected
            rootView.findViewById<AppCompatImageView>(R.id.checkIcon)?.isSelected =
                isSelected

            // Load flag image from assets
            rootView.findViewById<AppCompatImageView>(R.id.flagIcon)?.also { flagView ->
                if (!isContextAlive(itemView.context)) return@also
                // Tries the full code first and, if that fails, the part before the first hyphen.
                // A code such as pt-BR looks for pt-BR.webp and then pt.webp.
                Glide.with(itemView.context)
                    .load("file:///android_asset/flags/${language.code}.webp")
                    .error(
                        Glide.with(itemView.context).load(
                            "file:///android_asset/flags/${language.code.substringBefore("-")}.webp"
                        )
                    )
                    .into(flagView)
            }

            // Redraws the previously selected row so it loses its highlight, then the tapped row,
            // and only then tells the caller.
            itemView.setOnClickListener {
                notifyItemChanged(selectedPosition)
                selectedPosition = layoutPosition
                notifyItemChanged(selectedPosition)
                onItemSelected(selectedPosition)
            }
        }
    }

    // False for a missing context or a destroyed or finishing activity
    fun isContextAlive(context: android.content.Context?): Boolean {
        return when {
            context == null -> false
            context is Activity -> !context.isDestroyed && !context.isFinishing
            else -> true
        }
    }

}
