/*
 * Screen for adding a custom search engine, or editing one that is passed in, from a name and a
 * search URL. launch packs the mode and engine into the Intent, and setupToolbar reads them back
 * before it fills the inputs and wires the buttons. saveEngine checks the inputs and derives a
 * domain and query key from the URL. It then writes the engine as a string into the MMKV string
 * set "engine_set". Stored engines are matched by rank, so rank serves as an engine's identity
 * within that set.
 */
package com.solnevia.browser.settings.search_engine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivitySearchEngineInfoBinding
import app.util3.ToastUtils as ToastCenter
import com.tencent.mmkv.MMKV
import app.util3.UrlUtils as UrlHelper

class EngineInfoActivity : BaseActivity() {

    companion object {
        /**
         * engineInfo is read back only when editMode is true, so it is ignored for a new engine.
         */
        fun launch(activity: Activity, editMode: Boolean, engineInfo: SearchEngine?) {
            val intent = Intent(activity, EngineInfoActivity::class.java)
            intent.putExtra("editMode", editMode)
            intent.putExtra("engineInfo", engineInfo)
            activity.startActivity(intent)
        }
    }

    lateinit var binding: ActivitySearchEngineInfoBinding
    private var editMode = false
    /**
     * Null while adding until saveEngine builds the new engine; in edit mode it holds the engine
     * taken from the Intent.
     */
    private var currentEngine: SearchEngine? = null

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySearchEngineInfoBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // The extras must be read before the label and inputs below are filled, because both
        // depend on editMode.
        intent?.let {
            editMode = it.getBooleanExtra("editMode", false)
            if (editMode) {
                currentEngine = it.getParcelableExtra<SearchEngine>("engineInfo")
            }
        }
        binding.thirdLabel.text =
            getString(if (editMode) R.string.search_engine_save else R.string.search_engine_add)

        binding.firstSection.setOnClickListener {
            onBackPressed()
        }
        binding.secondSection.setOnClickListener {
            saveEngine()
        }

        // The inputs are filled before the text watchers are attached, so this prefill does not
        // change the visibility of firstRow or secondRow.
        if (editMode) {
            currentEngine?.let {
                binding.nameInput.setText(it.name)
                binding.urlInput.setText(it.searchUrl)
            }
        }
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Shows the clear control for the name input only while it holds text.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    when (it.toString().isEmpty()) {
                        true -> binding.firstRow.visibility = View.INVISIBLE
                        false -> binding.firstRow.visibility = View.VISIBLE
                    }
                }
            }
        })
        binding.firstRow.setOnClickListener {
            binding.nameInput.setText("")
        }
        binding.urlInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Shows the clear control for the URL input only while it holds text.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    when (it.toString().isEmpty()) {
                        true -> binding.secondRow.visibility = View.INVISIBLE
                        false -> binding.secondRow.visibility = View.VISIBLE
                    }
                }
            }
        })
        binding.secondRow.setOnClickListener {
            binding.urlInput.setText("")
        }
    }

    /**
     * Each failed check shows a toast and returns before finish(), so the screen stays open for
     * correction. A null query key from extractKeyName is treated as a URL without a usable key.
     */
    private fun saveEngine() {
        val nameInput = binding.nameInput.text.toString()
        val urlInput = binding.urlInput.text.toString()
        if (nameInput.isEmpty()) {
            ToastCenter.show(this, R.string.search_engine_name_error)
            return
        }
        if (urlInput.isEmpty()) {
            ToastCenter.show(this, R.string.search_engine_url_error)
            return
        }
        val domainInput = UrlHelper.getHost2(urlInput)
        val queryKey = UrlHelper.extractKeyName(urlInput)
        if (queryKey == null) {
            ToastCenter.show(this, R.string.search_engine_key_error)
            return
        }

        when (editMode) {
            true -> {
                // If currentEngine is null, nothing is saved, yet the screen still closes.
                currentEngine?.let {
                    it.name = nameInput
                    it.searchUrl = urlInput
                    it.domain = domainInput
                    it.queryKey = queryKey
                    // The stored set falls back to SearchEngine.getVisibleEngines() when the key
                    // is absent.
                    val engineSet = MMKV.defaultMMKV()
                        .getStringSet("engine_set", SearchEngine.getVisibleEngines())!!
                    var currentEngineValue: String? = null
                    // The stored entry is found by matching the parsed rank to the edited engine's
                    // rank. If no entry matches, the edit is not persisted.
                    engineSet.forEach { value ->
                        val engine = SearchEngine.parseEngine(value)
                        if (engine != null && engine.rank == it.rank) currentEngineValue = value
                    }
                    if (currentEngineValue != null) {
                        // The old string is removed before the new one is added, because the
                        // engine's string form changes with its fields.
                        engineSet.remove(currentEngineValue)
                        engineSet.add(it.toString())
                        MMKV.defaultMMKV().putStringSet("engine_set", engineSet)
                    }
                }
            }
            false -> {
                val engineSet = MMKV.defaultMMKV()
                    .getStringSet("engine_set", SearchEngine.getVisibleEngines())!!
                // Custom ranks start at 1000 and go one above the highest stored rank at or above
                // 1000. For example, stored ranks 0, 6, 1000 and 1003 give 1004; ranks 0 and 6
                // alone give 1000.
                var rank: Int = 1000
                engineSet.forEach {
                    val engine = SearchEngine.parseEngine(it)
                    if (engine != null && engine.rank >= rank) rank = engine.rank + 1
                }
                currentEngine =
                    SearchEngine(engineSet.size, nameInput, rank, urlInput, domainInput, queryKey)
                engineSet.add(currentEngine.toString())
                MMKV.defaultMMKV().putStringSet("engine_set", engineSet)
            }
        }
        finish()
    }
}
