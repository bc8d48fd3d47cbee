package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.information.InformationBean;
import com.torvenix.pellanix.mvp.contract.CourseContract;
import com.torvenix.pellanix.mvp.presenter.CoursePresenterImpl;
import com.torvenix.pellanix.mvp.ui.activity.WebViewActivity;
import com.torvenix.pellanix.mvp.ui.adapter.CourseAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.forum.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;

/**
 * List screen for category "2" articles, paged by offset with a page size of 10; a pull-down
 * refresh restarts at offset 0 and a pull-up load appends the next page.
 */
public class AppraisalFragment extends BamenFragment implements AppBarLayout.OnOffsetChangedListener,CourseContract.CourseView,OnRefreshLoadMoreListener {

    @BindView(com.pellanix.virtual.R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private CourseContract.CoursePresenter presenter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private CourseAdapter adapter;

    private List<InformationBean> courses;

    private int currentPage = 0 ;
    private int pageSize  = 10 ;

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static AppraisalFragment newInstance() {
        Bundle args = new Bundle();
        AppraisalFragment fragment = new AppraisalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return com.pellanix.virtual.R.layout.fragment_appraisal;
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);//这里用线性显示 类似于listview
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableRefresh(false);
        // courses is still null here; the list is filled only when showCourses delivers the first
        // page.
        adapter = new CourseAdapter(activity,courses);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            openArticle(adapter,view1,position);
        });
        // The first request starts at offset 0 with currentPage still 0, so showCourses replaces
        // the data rather than appending.
        loadCourses(currentPage,pageSize);
    }

    private void openArticle(BaseQuickAdapter adapter, View view, int position) {
        // Uses the fragment's adapter field, not the lambda parameter of the same name. The
        // position indexes the adapter's current data list.
        InformationBean bean = (InformationBean) this.adapter.getData().get(position);
        // Query order: id, name taken from the title, title taken from the description, then time.
        // Title and description are percent-encoded before they are appended.
        StringBuffer sb = new StringBuffer("https://m.portal.example/app_article.html?");
        sb.append("id=")
                .append(bean.getId())
                .append("&name=")
                .append(Uri.encode(bean.getTitle()))
                .append("&title=")
                .append(Uri.encode(bean.getDescription()))
                .append("&time=")
                .append(bean.getUpdatetime());

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webUrl",sb.toString());
        intent.putExtra("title", "八门神器");
        startActivity(intent);
    }

    /**
     * 加载文章列表
     */
    private void loadCourses(int page,int pageSize){
        // A new presenter is built for every request, replacing the previous reference.
        presenter = new CoursePresenterImpl(this);
        HashMap<String,String> params = new HashMap<>();
        params.put("catid","2");
        // page_start is an item offset, not a page number; callers pass it already multiplied.
        params.put("page_start",String.valueOf(page));
        params.put("page_max",String.valueOf(pageSize));
        presenter.getInformationList(params);
    }
    /**
     * 上拉加载
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The offset is currentPage * 10. Example: the second load-more sends page_start=20 and
        // page_max=10.
        currentPage++;
        loadCourses(currentPage*10,pageSize);

    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 0 before the request makes showCourses replace the list instead of
        // appending to it.
        currentPage = 0;
        loadCourses(currentPage,pageSize);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

    }

    @Override
    public void onDataLoaded(List<InformationBean> courses) {
        this.courses = courses;
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // currentPage decides replace or append, so it must already be updated before the response
        // arrives.
        if (currentPage == 0 ){
            adapter.setNewData(this.courses);
        } else if (this.courses != null) {
            adapter.addData(this.courses);
        }
        // A null result leaves the previous setting alone. Otherwise the setting depends on
        // whether a full page of 10 items arrived.
        if (courses != null) {
            if (courses.size() < 10) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(true);
            }
        }
    }
}
