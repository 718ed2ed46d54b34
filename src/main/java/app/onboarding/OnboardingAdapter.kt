/*
 * Shows each onboarding item in the given list as a page with its title and description, and loads
 * its screen image only when the show_intro_image boolean resource is true. The list is set at
 * construction, and getItemCount and onBindViewHolder both read it by position.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanbenix.languagepicker.model.OnboardingItem
import com.bumptech.glide.Glide

import com.elrelin.fileshare.R

import app.binding.OnboardingItemBinding

class OnboardingAdapter(private var mListIntro: List<OnboardingItem>) :
    RecyclerView.Adapter<OnboardingAdapter.OnboardingViewHolder>() {
    inner class OnboardingViewHolder(val binding: OnboardingItemBinding) :
            RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : OnboardingViewHolder {
        val binding = OnboardingItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return OnboardingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
        val item = mListIntro[position]
        with(holder.binding) {
            title.text = item.title
            description.text = item.description
        }

        val imagesAreCorrect = holder.itemView.resources.getBoolean(R.bool.show_intro_image)

        if (imagesAreCorrect) {
            holder.binding.introImg.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(item.screenImg).into(holder.binding.introImg)
        } else {
            holder.binding.introImg.visibility = View.GONE
            // Clearing the view cancels any load a recycled holder started earlier and removes its
            // old image, so the hidden image view keeps nothing from another item.
            Glide.with(holder.itemView.context).clear(holder.binding.introImg)
        }
    }

    override fun getItemCount(): Int = mListIntro.size
}
