/*
 * Shows a searchable list of apps, sorted by pinyin, where the user checks apps and sends the
 * picks over the EventBus before closing. initView reads the "allAdd" extra and wires the header,
 * side bar, list and buttons. It then asks the view model for either the local or the installed
 * app list and observes appsLiveData. Each delivered list goes through loadFinish, which sets
 * first letters, sorts and replaces sourceDateList. filterData and onCheckedChanged read that
 * list, while the side bar scrolls the list through the adapter's section lookup.
 */
package com.torvenix.chongya.blackbox.view

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.promeg.pinyinhelper.Pinyin
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.blackbox.adapter.SortListAdapter
import com.pellanix.basecommonlib.widget.sortrecyclerview.SideBar
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.SandboxListappsActivityBinding
import com.torvenix.chongya.sandbox.utils.PinyinComparator
import com.solrotro.virtualbox_core.bean.SandboxAppInfo
import java.util.Collections
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class SandboxListAppActivity : BmBaseActivity<SandboxListappsActivityBinding?>(),
    CompoundButton.OnCheckedChangeListener {

    private var adapter: SortListAdapter? = null
    private var manager: LinearLayoutManager? = null
    /**
     * Replaced as a whole by loadFinish. Until then it is empty, so the adapter starts empty and
     * the header checkbox has no effect on the rows.
     */
    private var sourceDateList = ArrayList<SandboxAppInfo>()
    val pinyinComparator = PinyinComparator()

    private var mSandboxHomeVM: ListViewModel? = null

    /**
     * Set from the "allAdd" extra in initView. A missing bundle or key gives false, which selects
     * getInstallAppList.
     */
    private var isAllAdd = false

    /**
     * Items are reused, not copied, so the letters set here also change the objects in the
     * passed-in list. When the Pinyin.toPinyin result is blank after trimming, letters is left as it
     * was.
     */
    private fun filledData(data: ArrayList<SandboxAppInfo>): ArrayList<SandboxAppInfo> {
        val mSortList = ArrayList<SandboxAppInfo>()
        data.forEach { temp ->
            val sortModel = temp
            val pinyin = Pinyin.toPinyin(temp.name.toString(), "/")
            val trimmed = pinyin.trim()
            // 拼音为空时不设置首字母
            if (trimmed.isNotEmpty()) {
                // Example: a pinyin starting with "q" gives "Q", while one starting with a digit
                // such as "3" fails the regex and becomes "#".
                val sortString = trimmed.substring(0, 1).uppercase(Locale.ROOT)
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]".toRegex())) {
                    sortModel.letters = sortString
                } else {
                    sortModel.letters = "#"
                }
            }
            mSortList.add(sortModel)
        }
        return mSortList
    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     */
    private fun filterData(filterStr: String) {
        // On empty input this points at sourceDateList itself, so the sort below reorders that
        // list in place, and it is already sorted by the same comparator.
        var filterDateList = ArrayList<SandboxAppInfo>()
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList
        } else {
            filterDateList.clear()
            sourceDateList.forEach {
                val name = it.name.toString()
                // The name match is case-sensitive. The Pinyin.toPinyin result must start with the
                // filter as returned, lowercased or uppercased.
                if (name.contains(filterStr) || Pinyin.toPinyin(name, "/")
                        .startsWith(filterStr) ||
                    Pinyin.toPinyin(name, "/").lowercase(Locale.getDefault()).startsWith(filterStr) ||
                    Pinyin.toPinyin(name, "/").uppercase(Locale.getDefault()).startsWith(filterStr)
                ) {
                    filterDateList.add(it)
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator)
        adapter?.setList(filterDateList)
    }

    @SuppressLint("CheckResult")
    private fun getLoaclAppDatas() {
        // The request is made before the observer is attached. If a value has already been posted
        // by then, LiveData still hands the latest value to the new observer once the activity is
        // active.
        if (isAllAdd) {
            mSandboxHomeVM?.getLocalAppList()
        } else {
            mSandboxHomeVM?.getInstallAppList()
        }
        // Every value delivered later also reaches loadFinish and replaces the whole list.
        mSandboxHomeVM?.appsLiveData?.observe(this@SandboxListAppActivity) { list ->
            loadFinish(list as ArrayList<SandboxAppInfo>)
        }
    }

    /**
     * Posts checkList as the event object, so subscribers match it by its runtime type, then
     * closes this screen.
     */
    fun GoHome(checkList: List<SandboxAppInfo>?) {
        EventBus.getDefault().post(checkList)
        finish()
    }

    override fun getClassName(): String {
        return getString(R.string.sandbox_list_apps)
    }


    override fun getLayoutId(): Int {
        return R.layout.sandbox_listapps_activity
    }


    override fun initView() {
        // The spinner keeps running until loadFinish stops it.
        getBinding()?.progressBar?.startProgress()
        val bundle = intent.extras
        isAllAdd = bundle?.getBoolean("allAdd") ?: false
        getBinding()?.apply {
            appsHeader.setMiddleTitle(R.string.mod_app_name, "#000000")
            appsHeader.setActionBarBackgroundColor("#ffffff")
            appsHeader.setBackBtnResource(R.drawable.back_black)
            appsHeader.setCheckBoxText(getString(R.string.checks), R.color.black_000000)
            appsHeader.checkBox?.buttonDrawable = null
            appsHeader.backBtn?.setOnClickListener( View.OnClickListener { v: View? -> finish() })

            appsHeader.checkBox?.setOnCheckedChangeListener(this@SandboxListAppActivity)
        }
        Collections.sort(sourceDateList, pinyinComparator)
        getBinding()?.appsSideBar?.setTextView(getBinding()?.appsDialog)
        getBinding()?.appsSideBar?.setOnTouchingLetterChangedListener(object :SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // Looks up the first row whose section matches the touched letter. A result of -1
                // means no such row, and a null adapter also skips the scroll. Example: touching
                // "M" puts the first "M" row at the top with offset 0.
                val position = adapter?.getPositionForSection(s[0])
                if (position != null) {
                    if (position != -1) {
                        manager?.scrollToPositionWithOffset(position, 0)
                    }
                }
            }
        })
        getBinding()?.appsRecyclerview?.let { appRecyclerview ->
            manager = LinearLayoutManager(this)
            manager?.setOrientation(RecyclerView.VERTICAL)
            appRecyclerview.setLayoutManager(manager)
            // Built on the initial empty list, and loadFinish swaps in the filled list through
            // setList.
            adapter = SortListAdapter(sourceDateList)
            appRecyclerview.setAdapter(adapter)
        }
        getBinding()?.appsAdd?.setOnClickListener(View.OnClickListener {
            val list = adapter?.checkedList
            // A null checkedList counts as size 0, so both null and empty show the toast and keep
            // the screen open.
            if ((list?.size ?: 0) <= 0) {
                ToastUtils.show(getString(R.string.please_select_app))
                return@OnClickListener
            }
            GoHome(list)
        })
        // Filtering runs only when the search button is tapped, not while typing. Empty text
        // restores the full sorted list.
        getBinding()?.tvAppSearch?.clickNoRepeat {
            val input = getBinding()?.appsSearchEdit?.text?.toString() ?: ""
            filterData(input)
        }
        getLoaclAppDatas()
    }

    override fun initViewModel() {
        mSandboxHomeVM = getActivityViewModel(ListViewModel::class.java)
    }

    override fun loadData() {

    }


    @SuppressLint("CheckResult")
    fun loadFinish(infoList: ArrayList<SandboxAppInfo>) {
        getBinding()?.progressBar?.stopAnim()
        getBinding()?.txtProgress?.visibility = View.GONE
        getBinding()?.dataParent?.visibility = View.VISIBLE
        // filledData writes letters onto the same objects that infoList holds and returns a new
        // list containing them.
        sourceDateList = filledData(infoList)
        Collections.sort(sourceDateList, pinyinComparator)
        adapter?.setList(sourceDateList)
        getBinding()?.appsRecyclerview?.visibility = View.VISIBLE
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // With no apps loaded, the checkbox still toggles its own state, but its text, the bottom
        // bar and the rows stay unchanged. Checked shows the "no" text and the add bar, and
        // unchecked hides the bar.
        if (sourceDateList.size > 0) {
            if (isChecked) {
                getBinding()?.appsHeader?.checkBox?.text = getString(R.string.no)
                getBinding()?.appsBottom?.visibility = View.VISIBLE
            } else {
                getBinding()?.appsHeader?.checkBox?.text = getString(R.string.checks)
                getBinding()?.appsBottom?.visibility = View.GONE
            }
            // Passes the new state to the adapter for its rows.
            adapter?.updateItemStatus(isChecked)
        }
    }
}
