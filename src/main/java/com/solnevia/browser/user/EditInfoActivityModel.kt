/*
 * Holds the state of the profile editing screen and runs its three network calls. Each call has a
 * private MutableLiveData input that switchMap maps to a repository request. reloadUserInfo
 * fetches the profile, submitUserInfo sends edited fields and uploadAvatarFile posts an image,
 * with results on userInfoResult, updateResult and avatarResult. The edit-mode flag and the
 * current UserNew are plain fields that the screen sets and reads back.
 */
package com.solnevia.browser.user

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.App
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.GetUserInfoResponse
import com.solnevia.browser.network.UpdUserInfoRequest
import com.solnevia.browser.network.UpdateAvatarResponse
import com.solnevia.browser.parcelable.UserNew
import com.solnevia.browser.viewmodel.CloudViewModel
import java.io.File
import kotlin.random.Random
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class EditInfoActivityModel(application: Application) : CloudViewModel(application) {
    private val userInfoTrigger = MutableLiveData<String>()
    val userInfoResult: LiveData<Result<GetUserInfoResponse>>
        get() = userInfoResult1
    private val userInfoResult1: LiveData<Result<GetUserInfoResponse>> =
        userInfoTrigger.switchMap { loadUserInfo() }

    private var editMode: Boolean = false;
    /**
     * This placeholder stays until setUserInfo is called, and getUserInfo returns it unchanged
     * before then.
     */
    private var userInfo = UserNew(0, "", "", "", "", 0, "", "", "");


    private val updateRequest = MutableLiveData<UpdUserInfoRequest>()
    val updateResult: LiveData<Result<ApiResponse<String>>>
        get() = updateResult1
    private val updateResult1: LiveData<Result<ApiResponse<String>>> =
        updateRequest.switchMap { updateUserInfo(it) }

    private val avatarPart = MutableLiveData<MultipartBody.Part>()
    val avatarResult: LiveData<Result<UpdateAvatarResponse>>
        get() = avatarResult1
    private val avatarResult1: LiveData<Result<UpdateAvatarResponse>> =
        avatarPart.switchMap { requestAvatarUpload(it) }

    fun getUserInfo(): UserNew {
        return userInfo;
    }

    fun reloadUserInfo() {
        // LiveData dispatches a set value even when it equals the previous one, so each call
        // triggers a new fetch while userInfoResult is observed.
        userInfoTrigger.value = Random(1000).nextLong().toString()
    }

    fun setEditMode(value: Boolean) {
        editMode = value
    }

    fun setUserInfo(value: UserNew) {
        userInfo = value
    }

    fun submitUserInfo(user: UserNew) {
        // Only phone, name, gender and birth are sent; the other UserNew fields are not part of
        // the request.
        updateRequest.value =
            UpdUserInfoRequest(user.phone, user.name, user.gender, user.birth)
    }

    fun uploadAvatarFile(file: File) {
        val body = file.asRequestBody("image/*".toMediaTypeOrNull())
        avatarPart.value = MultipartBody.Part.createFormData("file", file.name, body)
    }

    val isEditMode: Boolean
        get() {
            return editMode;
        }

    private companion object {

        private fun loadUserInfo(): LiveData<Result<GetUserInfoResponse>> =
            BrowserRepository.multiGetUserInfo()

        private fun updateUserInfo(request: UpdUserInfoRequest): LiveData<Result<ApiResponse<String>>> =
            BrowserRepository.multiUpdUserInfo(request)

        private fun requestAvatarUpload(it: MultipartBody.Part): LiveData<Result<UpdateAvatarResponse>> {
            // This is evaluated on every upload and sent alongside the image as a text/plain part.
            val idApp = App.initFileStorage()
            return BrowserRepository.updateAvatar(
                idApp.toRequestBody("text/plain".toMediaTypeOrNull()),
                it
            )
        }
    }

}
