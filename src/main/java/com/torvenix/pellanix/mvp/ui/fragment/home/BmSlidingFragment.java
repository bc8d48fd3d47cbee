/*
 * Supplies the layout of the sliding user page and handles three of its taps. The view fields are
 * package-private so the binding can set them. onClick switches on the tapped view's id: back goes
 * through the activity's back handling, the assets and settings entries start their activities,
 * and any other id does nothing.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvenix.pellanix.mvp.ui.activity.task.MyAssetsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.SettingActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;

/**
 * The sliding user page's views, as its binding (BmSlidingFragment_ViewBinding) fills them; its
 * back button closes the page, its assets and settings entries open their screens.
 */
public class BmSlidingFragment extends BamenFragment {

    /**
     * Assigned by the binding; none of these fields is read in this class.
     */
    ImageButton backIb;
    ImageView headIcon;
    Button loginBtn;
    TextView myAssetsTv;
    TextView settingTv;
    LinearLayout unLoginContainer;
    LinearLayout loginContainer;
    TextView userNameTv;
    TextView bamenDouRuleTv;
    TextView phonenum;
    ImageView redPoint;
    ImageButton changeAccountView;
    LinearLayout bamencurrency;
    LinearLayout bamencard;
    LinearLayout bamenbean;
    ImageView bmapppay;
    TextView txt_bmdou;
    TextView txt_cardbage;
    TextView txt_babean;
    ImageView iv_vipgrade;
    View myPayRecord;
    View bmAppHomeVip;
    View bmAppPayShow;
    View bmAppBiuShare;
    SmartRefreshLayout swipeRefreshLayout;
    RelativeLayout mSlideLayout;
    FrameLayout frameMyGame;
    TextView forumDetail;
    TextView forumDressUp;
    View viewDressUp;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bm_sliding;
    }

    /**
     * Public, and takes any view; only three ids have a case, and every other id falls through
     * with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_fragment_slidingPage_back:
                // Goes through the activity's own back handling rather than finishing it, so
                // whatever that handling does still runs.
                activity.onBackPressed();
                break;
            case R.id.id_tv_fragment_slidingPage_myAssets:
                startActivity(new Intent(activity, MyAssetsActivity.class));
                break;
            case R.id.id_tv_fragment_slidingPage_setting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
        }
    }
}
