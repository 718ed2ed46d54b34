/*
 * Two-button segmented tab whose labels, text size and unselected text color come from TabView XML
 * attributes, read once in init. Each button click restyles both buttons: the clicked one gets
 * white text on a selected background, and the other gets the configured color on a base
 * background. The click then calls that tab's assignable listener. setEnable toggles both buttons
 * together.
 */
package com.elrelin.fileshare.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import app.binding.CustomTabViewBinding
import com.elrelin.fileshare.R

/**
 * Custom view rendering a segmented tab with two buttons.
 */
class TabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private lateinit var binding: CustomTabViewBinding

    /**
     * Text color of the unselected tab; Color.BLUE is used when the attribute is absent.
     */
    private var textColor: Int = Color.BLUE
    private var firstText: String = ""
    private var secondText: String = ""
    /**
     * Initial value only; init overwrites it with the attribute or with its own fallback
     * dimension.
     */
    private var textSize: Float = resources.getDimension(R.dimen.font_16)

    var firstTabClickListener: () -> Unit = {}

    var secondTabClickListener: () -> Unit = {}

    init {
        binding = CustomTabViewBinding.bind(View.inflate(context, R.layout.custom_tab_view, this))

        // The indices passed to the getters below are positions in the R.styleable.TabView array,
        // so reordering that declaration changes which value each read gets.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TabView,
            0,
            0
        )
        try {
            textColor = typedArray.getColor(
                1,
                Color.BLUE
            )
            firstText = typedArray.getString(0) ?: ""
            secondText = typedArray.getString(2) ?: ""
            textSize = typedArray.getDimension(
                3,
                resources.getDimension(R.dimen.font_14)
            )

            // Apply resolved attributes.
            binding.btnFirstTab.text = firstText
            binding.btnSecondTab.text = secondText
            // COMPLEX_UNIT_PX because getDimension has already converted the value to pixels;
            // passing it as sp would scale it twice.
            binding.btnFirstTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            binding.btnSecondTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        } finally {
            // Recycled in finally so the pooled TypedArray is returned even if a read throws.
            typedArray.recycle()
        }

        // Attach tab click behavior.
        binding.btnFirstTab.setOnClickListener {
            onFirstTabClick(binding, this, it)
        }
        binding.btnSecondTab.setOnClickListener {
            onSecondTabClick(binding, this, it)
        }
    }

    private fun onFirstTabClick(binding: CustomTabViewBinding, view: TabView, clickedView: View) {
        with(binding) {
            btnFirstTab.setBackgroundResource(R.drawable.bg_tab_base_seleted_left)
            btnFirstTab.setTextColor(Color.WHITE)
            btnSecondTab.setTextColor(view.textColor)
            btnSecondTab.setBackgroundResource(R.drawable.bg_tab_base_right)
            view.firstTabClickListener.invoke()
        }
    }

    private fun onSecondTabClick(binding: CustomTabViewBinding, view: TabView, clickedView: View) {
        with(binding) {
            btnSecondTab.setBackgroundResource(R.drawable.bg_tab_base_seleted_left)
            btnSecondTab.setTextColor(Color.WHITE)
            btnFirstTab.setTextColor(view.textColor)
            btnFirstTab.setBackgroundResource(R.drawable.bg_tab_base_left)
            view.secondTabClickListener.invoke()
        }
    }

    fun setEnable(enable: Boolean) {
        binding.btnFirstTab.isEnabled = enable
        binding.btnSecondTab.isEnabled = enable
    }
}
