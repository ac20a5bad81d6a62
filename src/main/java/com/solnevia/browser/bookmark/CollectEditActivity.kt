/*
 * Edits, creates, moves, hides or deletes a single Collect through a form with title and url
 * fields, then finishes with a result intent. setupToolbar reads the launch extras "folder",
 * "collect", "hideFolderSelection" and "add" into CollectEditActivityModel, which holds the form
 * state and the saving flag, and wires every button. Each action checks and sets saving, writes to
 * the local store through DataViewModel and, where needed, uploads DCollect records and waits on
 * collectResults before calling submitAndFinish. Collects whose id is below 101 take a local-only
 * path that stamps "collects_changed_time" in MMKV instead of uploading. Folder choice goes
 * through FolderTreeActivity and returns in onActivityResult.
 */
package com.solnevia.browser.bookmark

import com.solnevia.browser.App
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.bookmark.viewmodel.CollectEditActivityModel
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.databinding.ActivityEditCollectBinding
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.SelectFolderExtra
import com.solnevia.browser.viewmodel.DataViewModel
import com.tencent.mmkv.MMKV
import app.util3.ToastUtils
import app.util3.UrlUtils
import app.util2.DateUtils
import app.util3.DensityUtils
import app.util3.Md5Utils as HashUtil
import app.util2.ScreenUtils

/**
 * Launch it through start so the extras it reads are present. Results carry an "action" extra of
 * "back" or "submit" and, on submit, the Collect under "data".
 */
class CollectEditActivity : BaseActivity() {
    /**
     * Scoped to this activity, so title, url, folder and flags outlive configuration changes and
     * are written back into the fields by onResume.
     */
    private val collectModel: CollectEditActivityModel by viewModels()
    /**
     * Gives access to the local Collect table and the upload call. collectResults is what every
     * upload path observes for its answer.
     */
    private val dataViewModel: DataViewModel by viewModels()

    private lateinit var binding: ActivityEditCollectBinding

    /**
     * Assigns binding, which every other method dereferences. Because it is lateinit, touching it
     * before this runs throws.
     */
    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityEditCollectBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        // Only a status bar taller than 20dp resizes the spacer. For example, if dpToPx returns 60
        // and the status bar is 72 px, secondDivider becomes 72 px high; at 50 px it keeps its
        // layout height.
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        val defaultHeight = DensityUtils.dpToPx(this, 20f)
        if (statusBarHeight > defaultHeight) {
            val params = binding.secondDivider.layoutParams
            params.height = statusBarHeight
            binding.secondDivider.layoutParams = params
        }

        binding.vDarkMask.visibility = if (isDarkMode()) View.VISIBLE else View.GONE
        binding.firstText.setOnClickListener(::onBackClicked)
        binding.fifthText.setOnClickListener(::onConfirmClicked)
        binding.firstRelative.setOnClickListener(::onCancelClicked)

        // Without a "folder" extra the model keeps the folder it already holds.
        intent.getParcelableExtra<Folder>("folder")?.let {
            collectModel.folder = it
        }

        // An existing Collect seeds the editable title and url. With no "collect" extra both keep
        // the model's current values.
        intent.getParcelableExtra<Collect>("collect")?.let {
            collectModel.collect = it
            collectModel.title = it.title
            collectModel.url = it.url
        }

        // creating starts from "hideFolderSelection" and is forced true for any collect with an id
        // below 101, so those never show the folder row (firstLayout).
        collectModel.creating = intent.getBooleanExtra("hideFolderSelection", false)
        if (collectModel.collect != null && collectModel.collect!!.id < 101) {
            collectModel.creating = true
        }
        // dirty is the "add" flag: true means a new collect is being added rather than an existing
        // one edited. It picks the header and button texts below.
        collectModel.dirty = intent.getBooleanExtra("add", false)

        if (collectModel.dirty) {
            binding.seventhText.text = getString(R.string.collect_new)
            binding.fifthText.text = getString(R.string.save)
        } else {
            binding.seventhText.text = getString(R.string.collect_edit)
            binding.fifthText.text = getString(R.string.submit)
        }

        // The text is set before the watcher is added, so this initial value does not pass through
        // afterTextChanged.
        binding.firstEdit.setText(collectModel.title)
        // Each edit copies the title into the model and shows the clear button thirdRelative only
        // while text is present. An empty field hides it as INVISIBLE, keeping its space.
        binding.firstEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                collectModel.title = text
                binding.thirdRelative.visibility = if (text.isEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
        })
        binding.thirdRelative.setOnClickListener(::clearName)

        binding.secondEdit.setText(collectModel.url)
        // Mirrors the title watcher for the url field and its clear button fourthRelative.
        binding.secondEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                collectModel.url = text
                binding.fourthRelative.visibility = if (text.isEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
        })
        binding.fourthRelative.setOnClickListener(::clearUrl)

        // The folder row is hidden when adding or creating. For example, dirty=false with
        // creating=false shows it.
        binding.firstLayout.visibility = if (collectModel.dirty || collectModel.creating) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.thirdText.text = collectModel.folder.title
        binding.secondRelative.setOnClickListener(::chooseFolder)

        // secondLayout is hidden only when adding, so the display toggle and delete are offered
        // just for existing collects.
        binding.secondLayout.visibility = if (collectModel.dirty) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // display == 1 shows the "on" label and any other value the "off" label. With no collect
        // the label keeps its layout text.
        if (collectModel.collect != null) {
            binding.sixthText.text = getString(
                when {
                    collectModel.collect!!.display == 1 -> R.string.collect_display_on
                    else -> R.string.collect_display_off
                }
            )
        }
        binding.sixthText.setOnClickListener(::onDisplayToggleClicked)

        binding.fourthText.setOnClickListener(::onDeleteClicked)
    }

    /**
     * Setting empty text fires the watcher, which clears collectModel.title and hides the clear
     * button.
     */
    private fun clearName(view: View) {
        binding.firstEdit.setText("")
    }

    private fun clearUrl(view: View) {
        binding.secondEdit.setText("")
    }

    /**
     * The back arrow and the cancel area both finish with RESULT_CANCELED and action "back",
     * carrying no data.
     */
    private fun onBackClicked(view: View) {
        setResultAndFinish(Activity.RESULT_CANCELED, "back", null)
    }

    private fun onCancelClicked(view: View) {
        setResultAndFinish(Activity.RESULT_CANCELED, "back", null)
    }

    /**
     * Opens FolderTreeActivity in select mode for collects, passing the current folder. 12010 is
     * the request code that onActivityResult matches.
     */
    private fun chooseFolder(view: View) {
        val intent = Intent(this, FolderTreeActivity::class.java)
        intent.putExtra("action", "select")
        intent.putExtra("type", "collect")
        intent.putExtra("folder", collectModel.folder)
        startActivityForResult(intent, 12010)
    }

    private fun onDisplayToggleClicked(view: View) {
        toggleDisplay()
    }

    private fun onDeleteClicked(view: View) {
        delete()
    }

    private fun onConfirmClicked(view: View) {
        saveCollect()
    }

    /**
     * Flips display between 1 and any other value (1 → 0, while 0 or 2 → 1) and stamps date and
     * time. saving blocks a second tap while a save is in progress.
     */
    private fun toggleDisplay() {
        if (collectModel.saving) return
        collectModel.saving = true

        if (collectModel.collect != null) {
            // Collects with an id below 101 are only changed locally, without an upload
            if (collectModel.collect!!.id < 101) {
                MMKV.defaultMMKV().putLong("collects_changed_time", System.currentTimeMillis())
                collectModel.collect!!.display = if (collectModel.collect!!.display == 1) 0 else 1
                collectModel.collect!!.date = DateUtils.today()
                collectModel.collect!!.time = DateUtils.now()
                dataViewModel.updateCollect(collectModel.collect!!)
                submitAndFinish(collectModel.collect!!)
            } else {
                // Other ids go through submitCollect, which stores the change and uploads it when
                // an account exists.
                val submits = mutableListOf<DCollect>()
                collectModel.collect!!.display = if (collectModel.collect!!.display == 1) 0 else 1
                collectModel.collect!!.date = DateUtils.today()
                collectModel.collect!!.time = DateUtils.now()
                submitCollect(submits, collectModel.collect!!)
            }
        }
    }

    /**
     * Builds one DCollect from the collect's current fields with 0 in its eighth position and
     * appends it after any records already in submits. It then updates the local row. With an
     * account it uploads the whole list and finishes on the answer; when App.getAccount() is null
     * it finishes at once. Moves pass a list that already holds the old-position record, so their
     * upload carries two entries.
     */
    private fun submitCollect(submits: MutableList<DCollect>, collect: Collect) {
        val submit = DCollect(
            collect.self,
            collect.father,
            collect.level,
            collect.type,
            collect.display,
            collect.title,
            collect.url,
            0,
            DateUtils.toDayInt(collect.date),
            collect.time
        )
        submits.add(submit)
        dataViewModel.updateCollect(collect)
        if (App.getAccount() != null) {
            // The observer is attached before uploadCollects is called, and its handler finishes
            // the activity whatever the result holds.
            dataViewModel.collectResults.observeOnce(this) { result ->
                onSubmitResult(collect, result)
            }
            dataViewModel.uploadCollects(submits)
        } else {
            submitAndFinish(collect)
        }
    }

    /**
     * The result is not inspected, so success and failure both finish with RESULT_OK.
     */
    private fun onSubmitResult(collect: Collect, result: Result<*>) {
        submitAndFinish(collect)
    }

    /**
     * Validates the form, then branches three ways. Adding (dirty) checks for a duplicate under
     * the home folder; ids below 101 save locally; other ids upload, first looking up the target
     * folder when the url or folder changed.
     */
    private fun saveCollect() {
        if (collectModel.saving) return
        collectModel.saving = true

        if (collectModel.title.isEmpty()) {
            ToastUtils.showToastResource(this, R.string.collect_check_title)
            collectModel.saving = false
            return
        }
        // Checks run in order: title, empty url, then url format. The first failure shows its
        // toast and resets saving so the user can retry.
        if (collectModel.url.isEmpty()) {
            ToastUtils.showToastResource(this, R.string.collect_check_url1)
            collectModel.saving = false
            return
        }
        if (!UrlUtils.isValidUrl(collectModel.url)) {
            ToastUtils.showToastResource(this, R.string.collect_check_url2)
            collectModel.saving = false
            return
        }

        if (collectModel.dirty) {
            // New collects go one level below homeCollects, with its self as father. For example,
            // if homeCollects.level is 1, the new one gets level 2. The url hash is both the new
            // collect's self and the key for the duplicate lookup.
            val hash = HashUtil.md5(collectModel.url)
            val homeLevel = DefaultBookmarks.homeCollects.level + 1
            val homeParent = DefaultBookmarks.homeCollects.self
            dataViewModel.getCollectByPosition(getCurrentUserId(), homeLevel, homeParent, hash).observeOnce(this) { collect ->
                addNewCollect(hash, homeParent, homeLevel, collect)
            }
            // Saving continues in addNewCollect once the lookup answers, so nothing more runs
            // here.
            return
        }

        if (collectModel.collect != null) {
            // On the local-only path the url hash becomes the new self and domain is recomputed
            // from the url, while father and level stay as they are.
            if (collectModel.collect!!.id < 101) {
                MMKV.defaultMMKV().putLong("collects_changed_time", System.currentTimeMillis())
                collectModel.collect!!.title = UrlUtils.removeWhitespace(collectModel.title)
                collectModel.collect!!.date = DateUtils.today()
                collectModel.collect!!.time = DateUtils.now()
                collectModel.collect!!.self = HashUtil.md5(collectModel.url)
                collectModel.collect!!.url = collectModel.url
                collectModel.collect!!.domain = UrlUtils.getHost2(collectModel.url)
                dataViewModel.updateCollect(collectModel.collect!!)
                submitAndFinish(collectModel.collect!!)
            } else {
                val submits = mutableListOf<DCollect>()
                collectModel.collect!!.title = UrlUtils.removeWhitespace(collectModel.title)
                collectModel.collect!!.date = DateUtils.today()
                collectModel.collect!!.time = DateUtils.now()
                // Three cases. The same url in the same folder needs no lookup. The same url in a
                // new folder checks the target for the current self. A new url checks the target
                // for the new url's hash. Any match stops with the collect_url_exist toast.
                when {
                    collectModel.collect!!.url == collectModel.url -> {
                        when {
                            collectModel.collect!!.father == collectModel.folder.self -> {
                                submitCollect(submits, collectModel.collect!!)
                            }
                            else -> {
                                dataViewModel.getCollectByPosition(getCurrentUserId(), collectModel.folder.level + 1, collectModel.folder.self, collectModel.collect!!.self).observeOnce(this) { collect ->
                                    onMoveResult(submits, collectModel.collect!!, collect)
                                }
                            }
                        }
                    }
                    else -> {
                        dataViewModel.getCollectByPosition(getCurrentUserId(), collectModel.folder.level + 1, collectModel.folder.self, HashUtil.md5(collectModel.url)).observeOnce(this) { collect ->
                            onMoveResultWithNewUrl(submits, collectModel.collect!!, collect)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs with the result of the duplicate lookup. A null collect means the url is free under the
     * home folder, so a Collect with id 0 and the hashed url as self is inserted. An existing row
     * instead shows collect_url_exist and resets saving.
     */
    private fun addNewCollect(hash: String, father: String, level: Int, collect: Collect?) {
        if (collect == null) {
            val newCollect = Collect(
                0,
                getCurrentUserId(),
                hash,
                father,
                level,
                1,
                1,
                UrlUtils.removeWhitespace(collectModel.title),
                collectModel.url,
                UrlUtils.getHost2(collectModel.url),
                1,
                DateUtils.today(),
                DateUtils.now()
            )
            dataViewModel.insertCollect(newCollect)
            // Signed-in users also upload it as a single DCollect with 0 in the eighth position,
            // and the activity finishes once collectResults answers. Without an account it
            // finishes straight after the insert.
            if (App.getAccount() != null) {
                dataViewModel.collectResults.observeOnce(this) { result ->
                    onAddResult(newCollect, result)
                }
                dataViewModel.uploadCollects(listOf(
                    DCollect(
                        newCollect.self,
                        newCollect.father,
                        newCollect.level,
                        newCollect.type,
                        newCollect.display,
                        newCollect.title,
                        newCollect.url,
                        0,
                        DateUtils.toDayInt(newCollect.date),
                        newCollect.time
                    )
                ))
            } else {
                submitAndFinish(newCollect)
            }
        } else {
            ToastUtils.showToastResource(this, R.string.collect_url_exist)
            collectModel.saving = false
        }
    }

    /**
     * Finishes with the inserted collect as data, whatever the upload answered.
     */
    private fun onAddResult(collect: Collect, result: Result<*>) {
        submitAndFinish(collect)
    }

    /**
     * Runs when the url is unchanged but the folder differs. If the target folder holds nothing
     * with this self, a record of the old position is queued with 1 in the eighth position. father
     * and level are then taken from the chosen folder (folder level 2 gives level 3), and
     * submitCollect appends the new-position record.
     */
    private fun onMoveResult(submits: MutableList<DCollect>, collect: Collect, targetCollect: Collect?) {
        if (targetCollect == null) {
            // The old-position record must be built before father and level change, because it
            // copies them.
            val submit2 = DCollect(
                collect.self,
                collect.father,
                collect.level,
                collect.type,
                collect.display,
                collect.title,
                collect.url,
                1,
                DateUtils.toDayInt(collect.date),
                collect.time
            )
            submits.add(submit2)
            collect.father = collectModel.folder.self
            collect.level = collectModel.folder.level + 1
            submitCollect(submits, collect)
        } else {
            ToastUtils.showToastResource(this, R.string.collect_url_exist)
            collectModel.saving = false
        }
    }

    /**
     * Like onMoveResult, but also moves the collect to the new url. The queued record keeps the
     * old self and url, and then self, url and domain are recomputed from collectModel.url.
     */
    private fun onMoveResultWithNewUrl(submits: MutableList<DCollect>, collect: Collect, targetCollect: Collect?) {
        if (targetCollect == null) {
            val submit2 = DCollect(
                collect.self,
                collect.father,
                collect.level,
                collect.type,
                collect.display,
                collect.title,
                collect.url,
                1,
                DateUtils.toDayInt(collect.date),
                collect.time
            )
            submits.add(submit2)
            collect.self = HashUtil.md5(collectModel.url)
            collect.url = collectModel.url
            collect.domain = UrlUtils.getHost2(collectModel.url)
            collect.father = collectModel.folder.self
            collect.level = collectModel.folder.level + 1
            submitCollect(submits, collect)
        } else {
            ToastUtils.showToastResource(this, R.string.collect_url_exist)
            collectModel.saving = false
        }
    }

    /**
     * Ids below 101 are deleted locally and stamp the change time. Other ids delete the local row
     * and upload one record with 1 in the eighth position, finishing once collectResults answers.
     */
    private fun delete() {
        if (collectModel.saving) return
        collectModel.saving = true

        if (collectModel.collect != null) {
            if (collectModel.collect!!.id < 101) {
                MMKV.defaultMMKV().putLong("collects_changed_time", System.currentTimeMillis())
                dataViewModel.deleteCollect(collectModel.collect!!.id)
                submitAndFinish(collectModel.collect!!)
            } else {
                val submits = mutableListOf<DCollect>()
                collectModel.collect!!.date = DateUtils.today()
                collectModel.collect!!.time = DateUtils.now()
                // Date and time are refreshed before the record is built, so it carries the moment
                // of deletion.
                val submit = DCollect(
                    collectModel.collect!!.self,
                    collectModel.collect!!.father,
                    collectModel.collect!!.level,
                    collectModel.collect!!.type,
                    collectModel.collect!!.display,
                    collectModel.collect!!.title,
                    collectModel.collect!!.url,
                    1,
                    DateUtils.toDayInt(collectModel.collect!!.date),
                    collectModel.collect!!.time
                )
                submits.add(submit)
                dataViewModel.deleteCollect(collectModel.collect!!.id)
                // The in-memory collectModel.collect is returned as data after its row has been
                // deleted by id.
                dataViewModel.collectResults.observeOnce(this) { result ->
                    submitAfterDelete(collectModel.collect!!, result)
                }
                dataViewModel.uploadCollects(submits)
            }
        }
    }

    private fun submitAfterDelete(collect: Collect, result: Result<*>) {
        submitAndFinish(collect)
    }

    /**
     * Common exit for every successful path: clears saving and returns RESULT_OK with action
     * "submit" and the collect.
     */
    private fun submitAndFinish(collect: Collect) {
        collectModel.saving = false
        setResultAndFinish(Activity.RESULT_OK, "submit", collect)
    }

    /**
     * The "data" extra is added only when non-null, so cancel results carry just the action.
     */
    private fun setResultAndFinish(resultCode: Int, action: String, data: Parcelable?) {
        val resultIntent = Intent()
        resultIntent.putExtra("action", action)
        data?.let { resultIntent.putExtra("data", it) }
        setResult(resultCode, resultIntent)
        finish()
    }

    /**
     * Only a RESULT_OK answer to request 12010 that carries an "extra" replaces the folder; a
     * cancelled picker keeps the previous one. A new Folder is built from the returned folder's
     * fields.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 12010 && resultCode == Activity.RESULT_OK && data != null) {
            data.getParcelableExtra<SelectFolderExtra>("extra")?.let {
                collectModel.folder = Folder(it.folder.id, it.folder.level, it.folder.father, it.folder.self, it.folder.title)
            }
        }
    }

    /**
     * Writes the model values back into the fields, for example after recreation, skipping empty
     * ones. The folder title is refreshed here because onActivityResult runs before onResume, but
     * only when not creating.
     */
    override fun onResume() {
        super.onResume()
        if (collectModel.title.isNotEmpty()) binding.firstEdit.setText(collectModel.title)
        if (collectModel.url.isNotEmpty()) binding.secondEdit.setText(collectModel.url)
        if (!collectModel.creating && collectModel.folder.title.isNotEmpty()) {
            binding.thirdText.text = collectModel.folder.title
        }
    }

    companion object {
        /**
         * Passes all four extras that setupToolbar reads. Both flags default to false, so a plain
         * call opens an edit form with folder selection shown unless the collect's id is below
         * 101.
         */
        fun start(activity: Activity, requestCode: Int, folder: Folder, collect: Collect?, hideFolderSelection: Boolean = false, add: Boolean = false) {
            val intent = Intent(activity, CollectEditActivity::class.java)
            intent.putExtra("folder", folder)
            intent.putExtra("collect", collect)
            intent.putExtra("hideFolderSelection", hideFolderSelection)
            intent.putExtra("add", add)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
