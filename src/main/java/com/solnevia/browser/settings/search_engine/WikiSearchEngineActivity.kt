/*
 * Lets the user reorder the wiki search engines by dragging and switch each one on or off. Each
 * state byte in engineStates is shared with WikiSearchAdapter. Every toggle and every finished
 * drag writes the list to MMKV under "search_engine_wiki". At most four engines may be on, and
 * leaving the screen requires at least two.
 */
package com.solnevia.browser.settings.search_engine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivitySearchEngineWikiBinding
import com.solnevia.browser.page.fragment.WikiSearchAdapter
import app.util3.ToastUtils as ToastCenter
import com.tencent.mmkv.MMKV
import com.chad.library.adapter.base.listener.OnItemDragListener
import kotlin.properties.Delegates

class WikiSearchEngineActivity : BaseActivity() {
    lateinit var binding: ActivitySearchEngineWikiBinding
    /**
     * Assigned in setupToolbar; reading it earlier throws.
     */
    private var adapter: WikiSearchAdapter by Delegates.notNull()

    // Each engine is stored as an even "off" value and the following odd "on" value
    private val engineStates: MutableList<Byte> = ArrayList()

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivitySearchEngineWikiBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.toolbar.titleText.text = getString(R.string.search_engine_wiki_title)
        binding.toolbar.btnBack.setOnClickListener {
            onBackPressed()
        }

        // The adapter gets this same list, so changes to engineStates show after the notify calls.
        adapter = WikiSearchAdapter(engineStates)
        adapter.draggableModule.isDragEnabled = true
        adapter.draggableModule.itemTouchHelperCallback.setDragMoveFlags(3)
        adapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                // Persists the list as it stands once a drag ends, which keeps the saved order in
                // step with the shown order.
                MMKV.defaultMMKV().encode("search_engine_wiki", engineStates.toByteArray())
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {}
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
        // Tapping drag_handle is forwarded to engine_choose on the same row, so both views toggle
        // the engine.
        adapter.addChildClickViewIds(R.id.engine_choose, R.id.drag_handle)
        adapter.setOnItemChildClickListener { baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when (view.id) {
                R.id.engine_choose -> {
                    // Guards against a position outside the list before it is indexed.
                    if (position in engineStates.indices) {
                        toggleEngine(position)
                    }
                }

                R.id.drag_handle -> {
                    baseAdapter.getViewByPosition(position, R.id.engine_choose)?.performClick()
                }
            }
        }
        // Load saved engine order
        val savedData = MMKV.defaultMMKV().decodeBytes(
            "search_engine_wiki",
            byteArrayOf(1, 17, 33, 48, 64)
        )
        // With nothing saved, the default gives three engines on (1, 17, 33) and two off (48, 64).
        engineStates.addAll(savedData!!.toMutableList())
        adapter.notifyDataSetChanged()
    }

    /**
     * Counts odd (on) states and blocks leaving with a toast unless at least two are on; both the
     * toolbar back button and system back come through here.
     */
    override fun onBackPressed() {
        var onCount = 0
        engineStates.forEach { state ->
            if (state == 1.toByte() || state == 17.toByte() || state == 33.toByte()
                || state == 49.toByte() || state == 65.toByte()
            ) onCount++
        }
        if (onCount < 2) {
            ToastCenter.show(this, getString(R.string.search_engine_wiki_choose_at_least, 2))
            return
        }
        super.onBackPressed()
    }

    override fun shouldShowToolbar(): Boolean = true

    /**
     * Flips one state within its even/odd pair, e.g. 17 becomes 16 and 48 becomes 49; any other
     * byte stays the same.
     */
    private fun toggleEngine(position: Int) {
        val state = engineStates[position]
        engineStates[position] = when (state.toInt()) {
            1 -> 0
            0 -> 1
            17 -> 16
            16 -> 17
            33 -> 32
            32 -> 33
            49 -> 48
            48 -> 49
            65 -> 64
            64 -> 65
            else -> state
        }
        saveAndRefresh(position)
    }

    /**
     * Only turning an engine on can push the count above four, so the revert sets the even (off)
     * value. For example, with four on, 48 becomes 49, the count reaches five, and it goes back to
     * 48.
     */
    private fun saveAndRefresh(position: Int) {
        // Check at most 4 engines are on
        val onCount = engineStates.count {
            it == 1.toByte() || it == 17.toByte() || it == 33.toByte()
                    || it == 49.toByte() || it == 65.toByte()
        }
        if (onCount > 4) {
            ToastCenter.show(this, getString(R.string.search_engine_wiki_choose_at_most, 4))
            // Revert the toggle
            val state = engineStates[position]
            engineStates[position] = when (state.toInt()) {
                0, 1 ->
                    0

                16, 17 ->
                    16

                32, 33 ->
                    32

                48, 49 ->
                    48

                64, 65 ->
                    64

                else -> state
            }
        }
        // Saves after any revert, so the stored list never has more than four engines on.
        MMKV.defaultMMKV().encode("search_engine_wiki", engineStates.toByteArray())
        adapter.notifyItemChanged(position)
    }
}
