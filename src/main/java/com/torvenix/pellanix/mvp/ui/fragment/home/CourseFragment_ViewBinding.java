/*
 * Binds CourseFragment's view fields by looking up each id in the inflated source view and casting
 * it to the field's type, then clears them on unbind. Each lookup is required, so a missing id or
 * a wrong type fails while binding.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

public class CourseFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null.
     */
    private CourseFragment target;

    @UiThread
    public CourseFragment_ViewBinding(CourseFragment target, View source) {
        this.target = target;

        target.redPoint = Utils.findRequiredViewAsType(source, R.id.id_iv_fragment_manager_redPoint, "field 'redPoint'", ImageView.class);
        target.headImgView = Utils.findRequiredViewAsType(source, R.id.id_iv_fragment_manager_userCenter, "field 'headImgView'", CircleImageView.class);
        // The message container id comes from a different R class, matching its @BindView.
        target.mLayoutManage = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.manage_msg, "field 'mLayoutManage'", FrameLayout.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mViewMagic = Utils.findRequiredViewAsType(source, R.id.view_course, "field 'mViewMagic'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_course, "field 'mViewPager'", ViewPager.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
        target.mTvCourseOfficial = Utils.findRequiredViewAsType(source, R.id.tv_course_official, "field 'mTvCourseOfficial'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields drops the fragment's references to the old views.
        target.redPoint = null;
        target.headImgView = null;
        target.mLayoutManage = null;
        target.mBanner = null;
        target.mViewMagic = null;
        target.mViewPager = null;
        target.appBarLayout = null;
        target.mTvCourseOfficial = null;
    }
}
