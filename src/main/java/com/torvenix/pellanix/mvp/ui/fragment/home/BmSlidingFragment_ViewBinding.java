/*
 * Wires the views of a sliding side page into BmSlidingFragment, sends their taps to the
 * fragment's single onClick method, and undoes that wiring on demand. The constructor looks up
 * each view by resource id in the source hierarchy, casts it to the widget type of the fragment's
 * field and stores it there. Views that react to taps also get a debouncing listener and are kept
 * in this class's own fields. unbind is meant to be called once, after construction: it nulls the
 * fragment's view fields, detaches every listener the constructor attached and forgets the
 * fragment, so a second call throws.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Keeps the fragment and each clickable view so that unbind can clear them, and uses the fragment
 * reference as the flag for whether bindings are still live.
 */
public class BmSlidingFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private BmSlidingFragment fragment;
    /**
     * Clickable views are held here, apart from the fragment's fields, because some of them (such
     * as the one behind viewSlidingpageBamendou) have no fragment field, yet unbind still needs
     * them to remove listeners.
     */
    private View viewBackIb;
    private View viewHeadIcon;
    private View viewLoginBtn;
    private View viewMyAssetsTv;
    private View viewSettingTv;
    private View viewChangeAccount;
    private View viewBamencurrency;
    private View viewBamencard;
    private View viewBamenbean;
    private View viewBmapppay;
    private View viewForumDetail;
    private View viewForumDressUp;
    private View viewSlidingpageBamendou;
    private View viewMyPayRecord;
    private View viewBmAppHomeVip;
    private View viewMyGame;

    /**
     * Must run on the UI thread, with source being an inflated root that contains every id below.
     * A missing id or a view of the wrong class makes the lookup throw with the quoted field
     * description in its message, so the layout and the fragment's fields have to change together.
     */
    @UiThread
    public BmSlidingFragment_ViewBinding(final BmSlidingFragment fragment, View source) {
        this.fragment = fragment;
        // Reused temporary: each lookup overwrites it, so it is copied into its holder field
        // before the next lookup.
        View view;
        // The description names both the field and the method because this view serves both; the
        // text only shows up in the failure message.
        view = Utils.findRequiredView(source, R.id.id_ib_fragment_slidingPage_back, "field 'backIb' and method 'onClick'");
        fragment.backIb = Utils.castView(view, R.id.id_ib_fragment_slidingPage_back, "field 'backIb'", ImageButton.class);
        viewBackIb = view;
        // After a tap, further taps on any view using this listener class are ignored until a
        // re-enable task posted to the main thread runs, so rapid repeated taps reach onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view shares this one handler, so the fragment's onClick has to
                // tell them apart from v itself.
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_iv_fragment_slidingPage_icon, "field 'headIcon' and method 'onClick'");
        fragment.headIcon = Utils.castView(view, R.id.id_iv_fragment_slidingPage_icon, "field 'headIcon'", ImageView.class);
        viewHeadIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_fragment_slidingPage_login, "field 'loginBtn' and method 'onClick'");
        fragment.loginBtn = Utils.castView(view, R.id.id_btn_fragment_slidingPage_login, "field 'loginBtn'", Button.class);
        viewLoginBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_fragment_slidingPage_myAssets, "field 'myAssetsTv' and method 'onClick'");
        fragment.myAssetsTv = Utils.castView(view, R.id.id_tv_fragment_slidingPage_myAssets, "field 'myAssetsTv'", TextView.class);
        viewMyAssetsTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_fragment_slidingPage_setting, "field 'settingTv' and method 'onClick'");
        fragment.settingTv = Utils.castView(view, R.id.id_tv_fragment_slidingPage_setting, "field 'settingTv'", TextView.class);
        viewSettingTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // Display-only views are looked up and cast in one step. They get no listener and no
        // holder field here, so unbind only nulls them on the fragment.
        fragment.unLoginContainer = Utils.findRequiredViewAsType(source, R.id.id_ll_fragment_slidingPage_unLoginContainer, "field 'unLoginContainer'", LinearLayout.class);
        fragment.loginContainer = Utils.findRequiredViewAsType(source, R.id.id_ll_fragment_slidingPage_loginContainer, "field 'loginContainer'", LinearLayout.class);
        fragment.userNameTv = Utils.findRequiredViewAsType(source, R.id.id_tv_fragment_slidingPage_userName, "field 'userNameTv'", TextView.class);
        fragment.bamenDouRuleTv = Utils.findRequiredViewAsType(source, R.id.id_tv_fragment_slidingPage_bamenDouRule, "field 'bamenDouRuleTv'", TextView.class);
        fragment.phonenum = Utils.findRequiredViewAsType(source, R.id.id_tv_fragment_slidingPage_phonenum, "field 'phonenum'", TextView.class);
        fragment.redPoint = Utils.findRequiredViewAsType(source, R.id.id_iv_fragment_slidingPage_point, "field 'redPoint'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.id_ib_fragment_slidingPage_changeAccount, "field 'changeAccountView' and method 'onClick'");
        fragment.changeAccountView = Utils.castView(view, R.id.id_ib_fragment_slidingPage_changeAccount, "field 'changeAccountView'", ImageButton.class);
        viewChangeAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // The resource id and the field name differ here; the id alone decides which view in the
        // layout is bound.
        view = Utils.findRequiredView(source, R.id.bm_app_bmcrad, "field 'bamencurrency' and method 'onClick'");
        fragment.bamencurrency = Utils.castView(view, R.id.bm_app_bmcrad, "field 'bamencurrency'", LinearLayout.class);
        viewBamencurrency = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bm_app_card, "field 'bamencard' and method 'onClick'");
        fragment.bamencard = Utils.castView(view, R.id.bm_app_card, "field 'bamencard'", LinearLayout.class);
        viewBamencard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bm_app_bean, "field 'bamenbean' and method 'onClick'");
        fragment.bamenbean = Utils.castView(view, R.id.bm_app_bean, "field 'bamenbean'", LinearLayout.class);
        viewBamenbean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bm_app_pay, "field 'bmapppay' and method 'onClick'");
        // Unlike its neighbours this one is cast to ImageView, so the layout element for this id
        // must be an ImageView or a subclass.
        fragment.bmapppay = Utils.castView(view, R.id.bm_app_pay, "field 'bmapppay'", ImageView.class);
        viewBmapppay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        fragment.txt_bmdou = Utils.findRequiredViewAsType(source, R.id.txt_bmdou, "field 'txt_bmdou'", TextView.class);
        fragment.txt_cardbage = Utils.findRequiredViewAsType(source, R.id.txt_cardbage, "field 'txt_cardbage'", TextView.class);
        fragment.txt_babean = Utils.findRequiredViewAsType(source, R.id.txt_babean, "field 'txt_babean'", TextView.class);
        fragment.iv_vipgrade = Utils.findRequiredViewAsType(source, R.id.iv_vipgrade, "field 'iv_vipgrade'", ImageView.class);

        // Bound as plain View with no cast, so any widget class in the layout is accepted for
        // these ids.
        fragment.myPayRecord = Utils.findRequiredView(source, R.id.my_pay_record_view, "field 'myPayRecord'");
        fragment.bmAppHomeVip = Utils.findRequiredView(source, R.id.bm_app_home_vip_view, "field 'bmAppHomeVip'");
        fragment.bmAppPayShow = Utils.findRequiredView(source, R.id.bm_app_pay_show, "field 'bmAppPayShow'");
        fragment.bmAppBiuShare = Utils.findRequiredView(source, R.id.bm_app_biu_share_view, "field 'bmAppBiuShare'");
        // The layout element must be a SmartRefreshLayout or a subclass, or the cast check throws.
        fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
        fragment.mSlideLayout = Utils.findRequiredViewAsType(source, R.id.side_layout, "field 'mSlideLayout'", RelativeLayout.class);
        fragment.frameMyGame = Utils.findRequiredViewAsType(source, R.id.frame_myGame, "field 'frameMyGame'", FrameLayout.class);

        view = Utils.findRequiredView(source, R.id.id_tv_fragment_forum_detail, "field 'forumDetail' and method 'onClick'");
        fragment.forumDetail = Utils.castView(view, R.id.id_tv_fragment_forum_detail, "field 'forumDetail'", TextView.class);
        viewForumDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.id_tv_fragment_forum_dress_up, "field 'forumDressUp' and method 'onClick'");
        fragment.forumDressUp = Utils.castView(view, R.id.id_tv_fragment_forum_dress_up, "field 'forumDressUp'", TextView.class);
        viewForumDressUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // viewDressUp is a plain View with no listener, unlike forumDressUp just above it.
        fragment.viewDressUp = Utils.findRequiredView(source, R.id.view_dress_up, "field 'viewDressUp'");
        // From here on each view gets a click listener but no fragment field; the holder field in
        // this class is the only reference to it, and unbind uses it to detach the listener.
        view = Utils.findRequiredView(source, R.id.slidingpage_bamendou, "method 'onClick'");
        viewSlidingpageBamendou = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // my_pay_record is a different id from my_pay_record_view, which is bound to myPayRecord
        // above; only this one receives taps.
        view = Utils.findRequiredView(source, R.id.my_pay_record, "method 'onClick'");
        viewMyPayRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // Likewise bm_app_home_vip, not the bm_app_home_vip_view bound to bmAppHomeVip, is the one
        // wired for taps.
        view = Utils.findRequiredView(source, R.id.bm_app_home_vip, "method 'onClick'");
        viewBmAppHomeVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_fragment_slidingPage_myGame, "method 'onClick'");
        viewMyGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    /**
     * A first call clears everything, and any later call throws IllegalStateException. An override
     * must call this version (CallSuper) or the fields and listeners below stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copying into a local lets this.fragment be nulled at once while the local still reaches
        // the fragment's fields below.
        BmSlidingFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        // Nulling the fragment's references lets the view tree be collected even if the fragment
        // outlives it; code in the fragment that reads these fields after unbind gets null.
        fragment.backIb = null;
        fragment.headIcon = null;
        fragment.loginBtn = null;
        fragment.myAssetsTv = null;
        fragment.settingTv = null;
        fragment.unLoginContainer = null;
        fragment.loginContainer = null;
        fragment.userNameTv = null;
        fragment.bamenDouRuleTv = null;
        fragment.phonenum = null;
        fragment.redPoint = null;
        fragment.changeAccountView = null;
        fragment.bamencurrency = null;
        fragment.bamencard = null;
        fragment.bamenbean = null;
        fragment.bmapppay = null;
        fragment.txt_bmdou = null;
        fragment.txt_cardbage = null;
        fragment.txt_babean = null;
        fragment.iv_vipgrade = null;
        fragment.myPayRecord = null;
        fragment.bmAppHomeVip = null;
        fragment.bmAppPayShow = null;
        fragment.bmAppBiuShare = null;

        fragment.swipeRefreshLayout = null;
        fragment.mSlideLayout = null;
        fragment.frameMyGame = null;
        fragment.forumDetail = null;
        fragment.forumDressUp = null;
        fragment.viewDressUp = null;

        // Removing each listener drops an anonymous object that captures the fragment, so the
        // views stop keeping it reachable. This works because the constructor either set every
        // holder field or threw before this object existed.
        viewBackIb.setOnClickListener(null);
        viewBackIb = null;
        viewHeadIcon.setOnClickListener(null);
        viewHeadIcon = null;
        viewLoginBtn.setOnClickListener(null);
        viewLoginBtn = null;
        viewMyAssetsTv.setOnClickListener(null);
        viewMyAssetsTv = null;
        viewSettingTv.setOnClickListener(null);
        viewSettingTv = null;
        viewChangeAccount.setOnClickListener(null);
        viewChangeAccount = null;
        viewBamencurrency.setOnClickListener(null);
        viewBamencurrency = null;
        viewBamencard.setOnClickListener(null);
        viewBamencard = null;
        viewBamenbean.setOnClickListener(null);
        viewBamenbean = null;
        viewBmapppay.setOnClickListener(null);
        viewBmapppay = null;
        viewForumDetail.setOnClickListener(null);
        viewForumDetail = null;
        viewForumDressUp.setOnClickListener(null);
        viewForumDressUp = null;
        viewSlidingpageBamendou.setOnClickListener(null);
        viewSlidingpageBamendou = null;
        viewMyPayRecord.setOnClickListener(null);
        viewMyPayRecord = null;
        viewBmAppHomeVip.setOnClickListener(null);
        viewBmAppHomeVip = null;
        // Each listener is removed before its holder is nulled; in the other order the view would
        // be lost and its listener would stay attached.
        viewMyGame.setOnClickListener(null);
        viewMyGame = null;
    }
}
