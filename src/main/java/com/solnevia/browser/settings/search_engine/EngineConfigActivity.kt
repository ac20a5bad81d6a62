/*
 * Shows the stored search engines in a reorderable list and keeps the user's engine choices in
 * MMKV, in either single-default or multi-select mode. setupToolbar wires the views, the mode
 * switch, the drag listener and the row clicks. reloadEngines then rebuilds the engines and
 * checkedValues lists from storage on every resume, switch toggle and removal. Taps go through
 * selectEngine, which enforces the selection limits and writes the choice back. Drag and removal
 * renumber each engine's type to its list position, and that number is the only thing that
 * restores the order on the next load.
 */
package com.solnevia.browser.settings.search_engine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivitySearchEngineConfigBinding
import com.solnevia.browser.ui.popup.EditDeleteView
import com.solnevia.browser.ui.popup.PositionListener
import app.util3.ToastUtils as ToastCenter
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates

class EngineConfigActivity : BaseActivity() {

    /**
     * Filled only by reloadEngines and sorted by type. This same list object is handed to the
     * adapter as its data, so it is cleared and refilled in place rather than replaced.
     */
    private val engines: MutableList<SearchEngine> = mutableListOf()
    /**
     * Ranks of the engines currently marked. In multi mode it holds between 2 and 5 ranks, kept by
     * selectEngine. In single mode it holds exactly one rank.
     */
    private val checkedValues: MutableList<Int> = mutableListOf()
    private var multiEnabled = false
    lateinit var binding: ActivitySearchEngineConfigBinding
    /**
     * The delegate throws if adapter is read before setupToolbar assigns it, so reloadEngines
     * (which touches adapter) must not run earlier.
     */
    private var adapter by Delegates.notNull<EngineConfigAdapter>()

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySearchEngineConfigBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        binding.toolbar.tvTitle.text = getString(R.string.search_engine)
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }
        binding.secondSection.setOnClickListener {
            // Opens the info screen with false and no engine, whereas the menu's edit entry passes
            // true together with the chosen engine.
            EngineInfoActivity.launch(this, false, null)
        }

        // Multi-select is on by default when the key has never been written.
        multiEnabled = MMKV.defaultMMKV().getBoolean("engine_multi_enable", true)
        binding.titleText.text = if (multiEnabled) {
            getString(R.string.search_engine_multi_enable)
        } else {
            getString(R.string.search_engine_multi_disable)
        }
        binding.enableSwitch.isChecked = multiEnabled
        binding.enableSwitch.setOnCheckedChangeListener { _, isChecked ->
            MMKV.defaultMMKV().putBoolean("engine_multi_enable", isChecked)
            multiEnabled = isChecked
            binding.titleText.text = if (isChecked) {
                getString(R.string.search_engine_multi_enable)
            } else {
                getString(R.string.search_engine_multi_disable)
            }
            // Reloading is needed because each mode reads its marked ranks from a different key:
            // engine_multi_value for multi mode and engine_default_value for single mode.
            reloadEngines()
        }

        adapter = EngineConfigAdapter(isDarkMode(), multiEnabled, engines, checkedValues)
        adapter.draggableModule.isDragEnabled = true
        adapter.draggableModule.itemTouchHelperCallback.setDragMoveFlags(3)

        adapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(
                viewHolder: RecyclerView.ViewHolder,
                pos: Int
            ) {
            }

            // Persists the current order and the checked engines
            override fun onItemDragEnd(
                viewHolder: RecyclerView.ViewHolder,
                pos: Int
            ) {
                val engineSet = mutableSetOf<String>()
                val checkedSet = mutableSetOf<String>()
                // The stored set has no order, so each engine's index is written into type before
                // serialising. For example, dragging the third engine to the top gives it type 0,
                // and the comparator puts it first on reload.
                engines.forEachIndexed { index, searchEngine ->
                    searchEngine.type = index
                    engineSet.add(searchEngine.toString())
                    if (checkedValues.contains(searchEngine.rank)) {
                        checkedSet.add(searchEngine.rank.toString())
                    }
                }
                MMKV.defaultMMKV().putStringSet("engine_set", engineSet)
                // Order is saved in both modes, but the multi selection is only rewritten when
                // multi mode is active.
                if (multiEnabled) {
                    MMKV.defaultMMKV().putStringSet("engine_multi_value", checkedSet)
                }
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }
        })

        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter

        adapter.addChildClickViewIds(R.id.main, R.id.img_edit, R.id.img_more)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.main -> {
                    // Guards against positions outside the list, such as a no-position value
                    // reported during layout changes.
                    if (position >= 0 && position < engines.size) {
                        val engine = engines[position]
                        selectEngine(engine)
                    }
                }

                R.id.img_more -> {
                    val engine = engines[position]
                    // The listener keeps the engine captured here, so the menu acts on this row
                    // even if the list changes while the popup is open.
                    val listener = EngineMenuListener(this, engine)
                    try {
                        XPopup.Builder(this)
                            .atView(view)
                            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            .asCustom(EditDeleteView(this).setListener(listener))
                            .show()
                    } catch (e: Exception) {
                        ToastCenter.show(this, "popup error")
                    }
                }

                R.id.img_edit -> {
                    // Clicking the row's main view sends the tap back through this same listener,
                    // so editing marks the engine exactly as tapping the row does.
                    adapter.getViewByPosition(position, R.id.main)?.performClick()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rereads storage each time the screen returns, so edits saved under engine_set while away
        // are shown.
        reloadEngines()
    }

    private fun reloadEngines() {
        engines.clear()
        // When nothing is stored yet, the visible-engine defaults are used. Entries that fail to
        // parse are dropped.
        val engineList = MMKV.defaultMMKV().getStringSet("engine_set", SearchEngine.getVisibleEngines())!!
        engineList.forEach { engineStr ->
            val engine = SearchEngine.parseEngine(engineStr!!)
            if (engine != null) {
                engines.add(engine)
            }
        }
        if (engines.size > 1) {
            // Sorting restores the order saved as type, since the set's iteration order is
            // arbitrary.
            engines.sortWith(EngineOrderComparator())
        }

        checkedValues.clear()
        if (multiEnabled) {
            // Stored ranks with no matching loaded engine are ignored. For example, {"0","1000"}
            // with engine 1000 deleted leaves only 0 marked.
            MMKV.defaultMMKV().getStringSet("engine_multi_value", SearchEngine.getVisibleTypes())!!
                .map { check ->
                    engines.forEach { engine ->
                        if (engine.rank.toString(10) == check) {
                            checkedValues.add(check.toInt())
                        }
                    }
                }
        } else {
            val check = MMKV.defaultMMKV().getInt("engine_default_value", 0)
            engines.forEach { engine ->
                if (engine.rank == check) {
                    checkedValues.add(check)
                }
            }
            // If the stored default rank is not among the loaded engines, BaiduEngine.rank is
            // marked instead.
            if (checkedValues.isEmpty()) {
                checkedValues.add(BaiduEngine.rank)
            }
        }

        // The adapter must receive the current mode and list before notifyDataSetChanged, because
        // convert reads both when it rebinds each row.
        adapter.multiEnabled = multiEnabled
        adapter.checkedValues = checkedValues
        adapter.notifyDataSetChanged()
    }

    private fun selectEngine(engine: SearchEngine) {
        if (multiEnabled) {
            if (checkedValues.contains(engine.rank)) {
                // Unchecking is refused at two marked. For example, with ranks {0,3}, tapping 3
                // shows the minimum tip and both stay marked.
                if (checkedValues.size > 2) {
                    checkedValues.remove(engine.rank)
                } else {
                    ToastCenter.show(
                        this, getString(
                            R.string.search_engine_multi_enable_min_tip,
                            2
                        )
                    )
                }
            } else {
                // Checking is refused at five marked, so the selection stays between 2 and 5. The
                // set is still rewritten below even when nothing changed.
                if (checkedValues.size < 5) {
                    checkedValues.add(engine.rank)
                } else {
                    ToastCenter.show(
                        this, getString(
                            R.string.search_engine_multi_enable_max_tip,
                            5
                        )
                    )
                }
            }

            val ids = mutableSetOf<String>()
            checkedValues.forEach { ids.add(it.toString()) }

            MMKV.defaultMMKV().putStringSet("engine_multi_value", ids)
        } else {

            // Single mode replaces the choice and records that the user picked a default
            // explicitly.
            checkedValues.clear()
            checkedValues.add(engine.rank)
            MMKV.defaultMMKV().putInt("engine_default_value", engine.rank)
            MMKV.defaultMMKV().putBoolean("engine_user_set", true)
        }

        adapter.checkedValues = checkedValues
        adapter.notifyDataSetChanged()
    }

    private class EngineOrderComparator : Comparator<SearchEngine> {
        override fun compare(searchEngine1: SearchEngine, searchEngine2: SearchEngine): Int {
            return compareValues(searchEngine1.type, searchEngine2.type)
        }
    }

    private class EngineMenuListener(
        private val activity: EngineConfigActivity,
        private val engine: SearchEngine
    ) : PositionListener {

        /**
         * Position 0 of the popup opens the engine for editing and position 1 removes it. Any
         * other position does nothing.
         */
        override fun onItemSelected(position: Int) {
            when (position) {
                0 -> {
                    EngineInfoActivity.launch(activity, true, engine)
                    return
                }

                1 -> {
                    activity.removeEngine(engine)
                    return
                }
            }
        }
    }

    private fun removeEngine(engine: SearchEngine) {
        // Only user-added engines (rank 1000 and above) can be removed
        if (engine.rank < 1000) {
            return
        }

        // Removal renumbers type in the same way as a drag, so the remaining engines keep their
        // relative order.
        if (checkedValues.contains(engine.rank)) {
            checkedValues.remove(engine.rank)
        }
        engines.remove(engine)

        val engineSet = mutableSetOf<String>()
        engines.forEachIndexed { index, searchEngine ->
            searchEngine.type = index
            engineSet.add(searchEngine.toString())
        }
        MMKV.defaultMMKV().putStringSet("engine_set", engineSet)

        val deleteRankStr = engine.rank.toString()
        val engineMultiSet = MMKV.defaultMMKV().getStringSet("engine_multi_value", SearchEngine.getVisibleTypes())
        if (engineMultiSet != null) {
            if (engineMultiSet.contains(deleteRankStr)) {
                engineMultiSet.remove(deleteRankStr)
            }
            // Keep at least two engines selected for multi search
            if (engineMultiSet.size < 2) {
                engines.forEach {
                    val ranStr = it.rank.toString()
                    if (engineMultiSet.size < 2 && !engineMultiSet.contains(it.rank.toString())) {
                        engineMultiSet.add(ranStr)
                    }
                }
            }
            MMKV.defaultMMKV().putStringSet("engine_multi_value", engineMultiSet)
        }

        val engineDefValue = MMKV.defaultMMKV().getInt("engine_default_value", 0)
        if (engineDefValue == engine.rank) {
            // A deleted default falls back to rank 0. reloadEngines then marks BaiduEngine.rank if
            // rank 0 is not loaded.
            MMKV.defaultMMKV().putInt("engine_default_value", 0)
        }
        reloadEngines()
    }
}
