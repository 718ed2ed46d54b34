/*
 * Lets the user pick an avatar from a three-column grid and edit their name, then saves both to
 * appInstance. loadProfile reads the stored avatar and name, shows them, and builds the
 * AvatarAdapter, whose callback onAvatarSelected updates avatarIndex and the preview. A text
 * watcher enables the save button only while the name field has text. On save the avatar is always
 * written. The name is written and RESULT_OK is set only when an avatar was picked or the name
 * differs from the stored one.
 */
package com.elrelin.fileshare.ui.profile

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.avatar.AvatarAdapter
import app.binding.ActivityProfileBinding
import app.ext.appInstance
import app.ext.getUserAvatarRes
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.base.BaseActivity

class ProfileActivity : BaseActivity() {

    private val binding: ActivityProfileBinding by lazy {
        ActivityProfileBinding.inflate(layoutInflater)
    }

    /**
     * Starts as the stored avatar from loadProfile and is replaced by each grid selection; written
     * on save.
     */
    private var avatarIndex = 0
    /**
     * Set by any grid tap, even reselecting the current avatar, which is enough to make save
     * report RESULT_OK.
     */
    private var avatarChanged = false
    private var nickname = ""
    private lateinit var mAdapter: AvatarAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        enableBackButton(true)
        loadProfile()
        setupListeners()
    }

    private fun onSaveClick(view: View) {
        appInstance
            .setAvatar(avatarIndex)

        // E.g. no tap and an unchanged name: the avatar is rewritten, no result is set, and the
        // caller gets the default RESULT_CANCELED.
        if (avatarChanged || binding.edtName.text.toString() != appInstance.userName) {
            appInstance
                .setUserName(binding.edtName.text.toString())
            setResult(RESULT_OK, Intent())
        }
        finish()
    }

    private fun onAvatarSelected(index: Int) {
        avatarIndex = index
        Glide.with(this).load(getUserAvatarRes(index)).into(binding.imgAvatar)
        avatarChanged = true
    }

    private fun setupListeners() {
        binding.edtName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val button = binding.btnSave
                // Whitespace-only text is non-empty and so enables the button; the initial setText
                // in loadProfile runs before this watcher is added and does not trigger it.
                if (s.isNullOrEmpty()) {
                    button.isEnabled = false
                    button.setBackgroundResource(R.drawable.bg_disable_btn_save)
                    button.setTextColor(ContextCompat.getColor(this@ProfileActivity, R.color.color_title))
                } else {
                    button.isEnabled = true
                    button.setBackgroundResource(R.drawable.bg_btn_start)
                    button.setTextColor(Color.WHITE)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.btnSave.setOnClickListener(::onSaveClick)
    }

    private fun loadProfile() {
        avatarIndex = appInstance.getAvatar()
        Glide.with(this).load(getUserAvatarRes(avatarIndex)).into(binding.imgAvatar)

        nickname = appInstance.userName
        binding.edtName.setText(nickname)

        // Nine items in a three-column grid give three rows; which index reaches onAvatarSelected
        // depends on AvatarAdapter.
        val items = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9)
        mAdapter = AvatarAdapter(items, ::onAvatarSelected)
        val layoutManager = GridLayoutManager(this, 3)

        binding.rcAvatar.apply {
            this.layoutManager = layoutManager
            this.adapter = this@ProfileActivity.mAdapter
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routes the toolbar's up arrow through the dispatcher, so it behaves the same as
                // system back.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
