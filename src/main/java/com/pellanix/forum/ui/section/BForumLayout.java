/*
 * Builds the header for a forum board page: it shows the board icon, introduction, post count,
 * pinned posts and moderator avatars, and it turns taps on the filter tabs and the sort popup into
 * filter callbacks. setAdapterData fills the views from a ForumsInfo and keeps it for the
 * board-info tap. sortMode and essenceFlag are shared by every click path, so each onFilterChanged
 * call carries both the newly changed value and the current value of the other one.
 * setOnSortModeListener must be called before the user taps a tab or the sort entry.
 */
package com.pellanix.forum.ui.section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.common.ImageLoader;
import com.pellanix.basecommonlib.utils.DimenUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.ForumRoundCardImageView;
import com.pellanix.forum.http.bean.forum.ForumUser;
import com.pellanix.forum.http.bean.forum.ForumsInfo;
import com.pellanix.forum.ui.BoradInfosActivity;
import com.pellanix.forum.ui.listener.ForumFilterListener;
import com.pellanix.forum.ui.adapter.TopPostAdapter;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;
import com.jakewharton.rxbinding2.view.RxView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.TimeUnit;

public class BForumLayout extends LinearLayout {
    private TextView forumNameView;
    private TextView postNumView;
    private PageRecyclerView recyclerView;
    private TopPostAdapter topPostAdapter;
    private TextView reverseOrderView;
    private TextView topicAllView;
    private TextView essenceView;
    private LinearLayout splitLinear;
    private ImageView expandView;
    private ForumRoundCardImageView forumIconView;
    private LinearLayout moderatorList;
    private View hideView;
    private RelativeLayout boradInfoLayout;

    /**
     * Sort choice reported to the listener: "1" after picking reply-time order in the popup, "0"
     * for post-time order, which is also the starting value.
     */
    private String sortMode = "0";
    /**
     * Essence filter reported to the listener: "1" while the essence tab is selected, "0" while
     * the all tab is selected.
     */
    private String essenceFlag = "0";
    private ForumFilterListener sortModeListener;

    private Context context;
    /**
     * The last value given to setAdapterData, possibly null; openBoradInfo reads the board id from
     * it.
     */
    private ForumsInfo forumsInfo;

    public BForumLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BForumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BForumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * Inflates the header into this layout and caches every child view before setupListeners runs,
     * because the listeners and the adapter setup use these fields.
     */
    private void initViews() {
        inflate(getContext(), R.layout.dz_layout_borad_head, this);
        boradInfoLayout = (RelativeLayout) findViewById(R.id.rl_boradinfo);
        forumNameView = (TextView) findViewById(R.id.tv_forum_name);
        postNumView = (TextView) findViewById(R.id.tv_post_num);
        this.recyclerView = (PageRecyclerView) findViewById(R.id.recyclerview);

        this.reverseOrderView = (TextView) findViewById(com.torvenix.forum.R.id.reverse_order);
        this.topicAllView = (TextView) findViewById(R.id.tv_topic_all);
        this.essenceView = (TextView) findViewById(R.id.tv_essence);
        this.splitLinear = (LinearLayout) findViewById(com.torvenix.forum.R.id.split_linear);
        this.expandView = (ImageView) findViewById(R.id.tv_expand);
        this.forumIconView = (ForumRoundCardImageView) findViewById(R.id.tv_forum_icon);
        this.moderatorList = (LinearLayout) findViewById(R.id.moderator_list);
        this.hideView = findViewById(R.id.hide_view);

        setupListeners();
    }

    @SuppressLint("CheckResult")
    private void setupListeners() {


        /*所有按钮*/
        topicAllView.setSelected(true);
        // The starting tab state matches the starting essenceFlag of "0", so the first tap on the
        // all tab is ignored until essence has been chosen.
        essenceView.setSelected(false);

        /*置顶贴*/
       topPostAdapter = new TopPostAdapter(context);
        // The adapter is created here, so setAdapterData, which refills the pinned-post list,
        // finds a non-null adapter once construction finishes.
        recyclerView.setup(new LinearLayoutManager(getContext()), false, topPostAdapter);

        boradInfoLayout.setOnClickListener(   v -> {
            openBoradInfo(v);
        });

        /*展开排序*/
        RxView.clicks(splitLinear)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // throttleFirst lets only the first click in each one-second window through,
                    // so a double tap opens one popup and not two.
                    onExpandClick(o);
                });
        /*所有*/
        RxView.clicks(topicAllView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    onAllSortSelected(o);
                });

        /*精华*/
        RxView.clicks(essenceView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    onEssenceSelected(o);
                });
    }

    /**
     * Opens the board info screen, passing the board id as "b_forum_id". If no data has been bound
     * yet, or the board id is null or empty, it only shows a toast and starts nothing.
     */
    private void openBoradInfo(View v) {
        if(forumsInfo==null || forumsInfo.data == null || forumsInfo.data.b_forum == null){
            ToastUtils.show(context, "暂未开放");
            return;
        }
        if(forumsInfo.data.b_forum.id == null || TextUtils.isEmpty(forumsInfo.data.b_forum.id)){
            ToastUtils.show(context, "暂未开放");
            return;
        }
        Intent boradInfo = new Intent(context, BoradInfosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("b_forum_id", forumsInfo.data.b_forum.id);
        boradInfo.putExtras(bundle);
        context.startActivity(boradInfo);
    }

    private void onExpandClick(Object o) throws Exception {
        showSortPopup(expandView);
    }

    /**
     * Does nothing if the all tab is already selected. Otherwise it swaps the tab selection,
     * resets essenceFlag to "0" and reports the unchanged sortMode with it.
     */
    private void onAllSortSelected(Object o) throws Exception {
        if (!topicAllView.isSelected()) {
            topicAllView.setSelected(true);
            essenceView.setSelected(false);
            essenceFlag = "0";
            sortModeListener.onFilterChanged(sortMode, essenceFlag, "全部排序");

        }
    }

    /**
     * Does the reverse of onAllSortSelected: it selects the essence tab, sets essenceFlag to "1"
     * and reports it together with the current sortMode. A repeated tap on an already selected tab
     * sends nothing.
     */
    private void onEssenceSelected(Object o) throws Exception {
        if (!essenceView.isSelected()) {
            topicAllView.setSelected(false);
            essenceView.setSelected(true);
            essenceFlag = "1";
            sortModeListener.onFilterChanged(sortMode, essenceFlag, "精华排序");

        }
    }

    /**
     * Stores the value even when it is null. A null value leaves every view showing whatever it
     * showed before.
     */
    public void setAdapterData(ForumsInfo forumsInfo) {
        this.forumsInfo = forumsInfo;
        if (forumsInfo != null) {

            forumIconView.setIconImage(forumsInfo.data.b_forum.head_img_url);
            forumNameView.setText(forumsInfo.data.b_forum.forum_introduction);
            postNumView.setText(context.getString(R.string.borad_post_number, forumsInfo.data.b_forum.forum_all_speak_num));
            /*置顶贴*/
            if(topPostAdapter != null){
                if(forumsInfo.data.list_top_post != null){
                    // The list is cleared before the new pinned posts are added, so binding again
                    // replaces the entries instead of adding to them. The hideView is shown
                    // whenever the list object exists, even if it is empty.
                    this.topPostAdapter.getDataList().clear();
                    topPostAdapter.getDataList().addAll(forumsInfo.data.list_top_post);
                    topPostAdapter.notifyDataSetChanged();
                    hideView.setVisibility(VISIBLE);
                } else {
                    hideView.setVisibility(GONE);
                }
            }

            /*版主列表*/
            if (forumsInfo.data.list_forum_admin != null && forumsInfo.data.list_forum_admin.size() > 0) {

                // Old avatars are removed first, so repeated binding never stacks two sets of
                // moderator icons.
                moderatorList.removeAllViews();

                for (int i = 0; i < forumsInfo.data.list_forum_admin.size(); i++) {
                    ForumUser forumAdmin = forumsInfo.data.list_forum_admin.get(i);

                    CircleImageView imageView = new CircleImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.getDimensionPixelSize(com.torvenix.forum.R.dimen.dp15),
                            DimenUtils.getDimensionPixelSize(com.torvenix.forum.R.dimen.dp15));

                    // Each avatar is a 15dp square. Every avatar after the first gets a 4dp left
                    // margin, so for three moderators the row is 15+4+15+4+15 = 53dp wide.
                    if (i > 0) {
                        params.leftMargin = DimenUtils.getDimensionPixelSize(com.torvenix.forum.R.dimen.dp4);
                    }
                    moderatorList.addView(imageView, params);
                    ImageLoader.load(context,  forumAdmin.new_head_url, imageView, R.drawable.bm_default_icon);


                }
                moderatorList.setVisibility(VISIBLE);

            } else {
                moderatorList.setVisibility(GONE);
            }
        }


    }

    /**
     * Each call inflates a new popup and subscribes a new click handler, and returns the shown
     * window. The popup offers the one sort order that is not currently shown on reverseOrderView.
     */
    @SuppressLint("CheckResult")
    private PopupWindow showSortPopup(View view) {

        final View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.dz_popwindow_sort, null);

        //测量View的宽高
        contentView.measure(0, 0);

        // measure(0, 0) passes unspecified size specs, so the content takes its natural size, and
        // the window is created at exactly that width and height.
        final PopupWindow popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), false);

        // Moves the popup left so that its right edge ends 80 px to the right of the anchor's left
        // edge. For example, a content width of 300 px gives xOff = 80 - 300 = -220.
        int xOff = 80 - contentView.getMeasuredWidth();

        // Because the window is focusable, the content view receives key events. A back key down
        // closes the open popup and consumes the key. Any other key is passed on.
        contentView.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_BACK)) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return true;
                }
            }

            return false;
        });

        TextView reply = (TextView) contentView.findViewById(R.id.reply);

        // The popup entry always offers the opposite of the current label. If the label matches
        // neither text, the entry keeps the text from its layout.
        if (reverseOrderView.getText().equals("回复时间排序")) {
            reply.setText("发帖时间排序");
        } else if (reverseOrderView.getText().equals("发帖时间排序")) {
            reply.setText("回复时间排序");
        }

        RxView.clicks(reply)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Without a listener the tap does nothing and the popup stays open. With a
                    // listener it closes the popup, copies the chosen label to reverseOrderView so
                    // the next popup offers the other order, and reports the change.
                    if (sortModeListener != null) {

                        popupWindow.dismiss();

                        if (reply.getText().equals("回复时间排序")) {

                            reverseOrderView.setText("回复时间排序");
                            // Reply-time order maps to "1" and post-time order maps to "0".
                            // essenceFlag is sent unchanged.
                            sortMode = "1";
                            sortModeListener.onFilterChanged(sortMode, essenceFlag, "回复时间排序");

                        } else if (reply.getText().equals("发帖时间排序")) {

                            reverseOrderView.setText("发帖时间排序");
                            sortMode = "0";
                            sortModeListener.onFilterChanged(sortMode, essenceFlag, "发帖时间排序");

                        }

                    }
                });

        // The popup gets a background drawable together with setOutsideTouchable, so that a touch
        // outside the window closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor((v, event) -> {
            return false;

		/* 这里如果返回true的话，touch事件将被拦截
         * 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss*/
        });
        // Shows the popup below the expand icon, shifted by xOff, with no vertical offset.
        popupWindow.showAsDropDown(view, xOff, 0);

        return popupWindow;
    }

    /**
     * Shared by both filter tabs and the popup. Replacing the listener redirects all later filter
     * callbacks.
     */
    public void setOnSortModeListener(ForumFilterListener listener) {
        this.sortModeListener = listener;
    }

}
