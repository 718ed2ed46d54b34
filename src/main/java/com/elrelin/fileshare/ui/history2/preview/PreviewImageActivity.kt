/*
 * Shows a set of images as a swipeable pager with a horizontal thumbnail strip kept in step with
 * it. The activity reads a send-mode flag, a starting index and a date from the launching intent,
 * and passes the flag and date to the view model to load photo paths. When the list arrives, the
 * same list fills both the pager and the strip, and the pager jumps to the starting index. Tapping
 * a thumbnail moves the pager, and each page change updates the strip's highlight, the title (set
 * to the file name) and the index the share menu item uses.
 */
package com.elrelin.fileshare.ui.history2.preview

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.ActivityPreviewImageBinding
import app.ext.setVisibilityOr
import app.ext.shareFile
import app.gallery.ImageStripAdapter
import app.gallery.PhotoGridAdapter
import app.gallery.PhotoViewModel
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.base.BaseActivity
import java.io.File

class PreviewImageActivity : BaseActivity() {

    private val binding: ActivityPreviewImageBinding by lazy {
        ActivityPreviewImageBinding.inflate(layoutInflater)
    }

    private lateinit var pagerAdapter: ImageStripAdapter
    private lateinit var previewAdapter: PhotoGridAdapter

    private var sendMode = false
    /**
     * Seeds the pager's first page once the list loads, then tracks the visible page so Share
     * knows which file to send.
     */
    private var currentPosition = 0
    private var date: String = ""

    /**
     * Mirror of the latest loaded list, indexed the same way as pager pages and strip items.
     */
    private val imagePaths = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
    }

    /**
     * ViewModelProvider keyed on this activity returns the same instance on every access, so the
     * load call and the observed data share one view model.
     */
    private val viewModel: PhotoViewModel
        get() = ViewModelProvider(this)[PhotoViewModel::class.java]

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        setDisplayHomeAsUp(true)
        intent?.let {
            sendMode = it.getBooleanExtra("key_type_send", false)
            currentPosition = it.getIntExtra("key_position_image", 0)
            // Calling toString on the nullable result turns a missing extra into the text "null"
            // rather than null.
            date = it.getStringExtra("key_date").toString()

        }

        // Observation starts before previewAdapter is assigned below; LiveData delivers only once
        // the activity reaches STARTED, after onCreate returns, so the adapter exists by the first
        // callback.
        observeImages()
        previewAdapter = PhotoGridAdapter(mutableListOf()) {
            // Moving the pager here fires onPageSelected, which highlights the tapped thumbnail in
            // turn.
            binding.viewPager.setCurrentItem(it)
        }
        binding.rcImg.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rcImg.adapter = previewAdapter

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                previewAdapter.updateSelectedPosition(position)
                currentPosition = position
                val file = File(imagePaths[position])
                binding.toolbarTitle.text = file.name
                (binding.rcImg.layoutManager as LinearLayoutManager).scrollToPosition(position)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_preview_image, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            R.id.option_share -> {
                // getOrNull makes Share do nothing before the list loads or if the index is past
                // its end.
                val path = imagePaths.getOrNull(currentPosition)
                if (path != null) this.shareFile(path)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeImages() {
        viewModel.loadPhotos(sendMode, date)
        viewModel.getPhotos.observe(this) { files ->
            imagePaths.clear()
            imagePaths.addAll(files)
            // Each emission replaces the pager adapter and restores currentPosition; with a
            // starting index of 3 and five files, the pager opens on the fourth image.
            pagerAdapter = ImageStripAdapter(files)
            binding.viewPager.adapter = pagerAdapter
            binding.viewPager.currentItem = currentPosition
            binding.viewPager.setVisibilityOr(true)
            binding.rcImg.setVisibilityOr(true)
            binding.loading.setVisibilityOr(false)

            // Same list as the pager, so thumbnail i always matches page i.
            previewAdapter.data = files
            previewAdapter.notifyDataSetChanged()
        }
    }


}
