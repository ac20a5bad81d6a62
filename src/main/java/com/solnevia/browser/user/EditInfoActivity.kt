package com.solnevia.browser.user

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.solnevia.browser.App
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityEditInfoBinding
import com.solnevia.browser.parcelable.UserNew
import com.solnevia.browser.ui.popup.EditNameView
import com.solnevia.browser.ui.popup.ToastCenter
import java.io.File

/**
 * Account page opened from the avatar (MainActivity request 30000): shows the signed-in user's
 * avatar, nickname, gender, birthday and phone, edits the nickname and avatar, and leads to the
 * phone change, device list and cancellation pages. Logout clears the local user and answers 30001;
 * a submitted cancellation is passed on as 11045.
 */
class EditInfoActivity : BaseActivity() {
    private val viewModel: EditInfoActivityModel by viewModels()
    private lateinit var binding: ActivityEditInfoBinding

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityEditInfoBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        val user = App.getUser()
        if (user == null) {
            finish()
            return
        }
        viewModel.setUserInfo(user.copy())
        binding.toolbar.titleText.text = "个人信息"
        binding.toolbar.btnBack.setOnClickListener { finish() }
        showUser()

        binding.rowLayout1.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR)
        }
        binding.rowLayout2.setOnClickListener {
            XPopup.Builder(this).asCustom(EditNameView(this, viewModel.getUserInfo().name).setListener(object : EditNameView.EditNameListener {
                override fun onNameConfirmed(newName: String?) { newName?.let { changeName(it) } }
                override fun onCancel() {}
            })).show()
        }
        binding.rowLayout5.setOnClickListener { startActivity(Intent(this, EditPhoneActivity::class.java)) }
        binding.rowLayout6.setOnClickListener { startActivity(Intent(this, DeviceManagementActivity::class.java)) }
        binding.rowLayout7.setOnClickListener {
            startActivityForResult(Intent(this, CancellationActivity::class.java), REQUEST_CANCELLATION)
        }
        binding.rowLayout8.setOnClickListener {
            logout()
            setResult(30001)
            finish()
        }

        viewModel.userInfoResult.observe(this) { result ->
            result.getOrNull()?.let {
                val old = viewModel.getUserInfo()
                storeUser(UserNew(it.id, it.phone, old.openId, it.name, it.avatar, it.gender, it.birth, old.token, old.nonce))
            }
        }
        viewModel.updateResult.observe(this) { result ->
            showLoading(false)
            if (result.getOrNull()?.code == 0) storeUser(viewModel.getUserInfo())
            else {
                App.getUser()?.let { viewModel.setUserInfo(it.copy()) }
                ToastCenter.showByText(this, "修改失败")
            }
        }
        viewModel.avatarResult.observe(this) { result ->
            showLoading(false)
            result.getOrNull()?.let {
                viewModel.getUserInfo().avatar = it.avatar ?: ""
                storeUser(viewModel.getUserInfo())
            } ?: ToastCenter.showByText(this, "上传失败")
        }
        viewModel.reloadUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // The phone page may have changed the stored user.
        if (::binding.isInitialized) App.getUser()?.let { if (it.phone != viewModel.getUserInfo().phone) storeUser(it.copy()) }
    }

    /** Submits a new nickname; the stored user changes once the server accepts it. */
    fun changeName(name: String) {
        val user = viewModel.getUserInfo().copy().also { it.name = name }
        viewModel.setUserInfo(user)
        showLoading(true)
        viewModel.submitUserInfo(user)
    }

    private fun storeUser(user: UserNew) {
        viewModel.setUserInfo(user)
        App.setUser(user)
        showUser()
    }

    private fun showUser() {
        val user = viewModel.getUserInfo()
        binding.textLabel1.text = user.name
        binding.textLabel2.text = when (user.gender) { 1 -> "男"; 2 -> "女"; else -> "未设置" }
        binding.textLabel3.text = user.birth
        binding.textLabel4.text = user.phone
        if (user.avatar.isNotEmpty()) Glide.with(this).load(user.avatar).into(binding.iconImage1)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_AVATAR -> data?.data?.let { uploadAvatar(it) }
            REQUEST_CANCELLATION -> if (resultCode == 11045) {
                setResult(11045)
                finish()
            }
        }
    }

    private fun uploadAvatar(uri: Uri) {
        val file = File(cacheDir, "avatar.jpg")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        showLoading(true)
        viewModel.uploadAvatarFile(file)
    }

    companion object {
        private const val REQUEST_AVATAR = 1
        private const val REQUEST_CANCELLATION = 2
    }
}
