/*
 * Shows intro pages in a pager, with one button that moves forward a page or, on the last page,
 * finishes. The button label is set once at start and again on each page change, both through
 * isLastPage. Back moves to the previous page and does nothing on the first one. The callback is
 * always enabled, so Back never closes the screen.
 */
package com.lanbenix.languagepicker.onboarding

import android.os.Bundle
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.IntentCompat
import androidx.viewpager2.widget.ViewPager2
import app.onboarding.OnboardingAdapter
import com.elrelin.fileshare.R
import com.lanbenix.languagepicker.model.OnboardingItem

/**
 * The intro pages from the "onboarding_items" extra. Next goes a page on; on the last page it
 * reads Start and ends the screen with RESULT_OK.
 */
class OnboardingActivity : AppCompatActivity() {

    private lateinit var pager: ViewPager2
    private lateinit var btnNext: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // A missing extra gives an empty list, so the pager has no pages.
        val items = IntentCompat.getParcelableArrayListExtra(
            intent, "onboarding_items", OnboardingItem::class.java
        ) ?: arrayListOf()

        pager = ActivityCompat.requireViewById(this, R.id.vpOnboarding)
        btnNext = ActivityCompat.requireViewById(this, R.id.btnNext)
        pager.adapter = OnboardingAdapter(items)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = updateButton()
        })
        // Sets the first label before any page change; with one page or none, the button reads
        // Start at once.
        updateButton()
        btnNext.setOnClickListener {
            if (isLastPage()) {
                setResult(RESULT_OK)
                finish()
            } else {
                // Changing currentItem fires onPageSelected, which relabels the button.
                pager.currentItem += 1
            }
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (pager.currentItem > 0) pager.currentItem -= 1
            }
        })
    }

    /**
     * True when the index is at or past the last index. With 3 pages, index 2 >= 2 is last. With
     * no pages the bound is -1 and index 0 counts as last, so the first tap finishes.
     */
    private fun isLastPage() = pager.currentItem >= (pager.adapter?.itemCount ?: 0) - 1

    private fun updateButton() {
        btnNext.setText(if (isLastPage()) R.string.start else R.string.next)
    }
}
