/*
 * Binds a sectioned list of VIP privileges, with headers showing a title and a "more" marker, and
 * item rows showing an icon, a title color, a lock prefix, a coming-soon overlay and a red-point
 * badge. The library calls convertHead and convert, which delegate to the bind methods.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.cashflow.VipCenterSection;
import com.torvenix.pellanix.data.cashflow.VipPricilegeBean;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmMyFragment;
import com.torvenix.pellanix.util.RedPointHelper;

import java.util.List;

public class BmVipPrivilegeSectionAdapter extends BaseSectionQuickAdapter<VipCenterSection, BaseViewHolder> {


    private Context context;
    public BmVipPrivilegeSectionAdapter(Context context, int layoutResId, int sectionHeadResId, List<VipCenterSection> data) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, VipCenterSection item) {
        bindSectionHeader(helper, item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCenterSection item) {
        bindPrivilege(helper, item);
    }

    protected void bindSectionHeader(BaseViewHolder helper, VipCenterSection item) {
        if( null != item ) {
            helper.setText(R.id.tv_section_header, item.header);
            helper.setVisible(R.id.tv_section_header_more, item.isMore());
        }
    }

    protected void bindPrivilege(BaseViewHolder helper, VipCenterSection item) {
        VipPricilegeBean.UserVipPrivilegeVoEntity privilege = item.t;
        if( null != privilege ) {
            ImageLoader.display(context, privilege.getIcon(), (ImageView) helper.getView(R.id.iv_bg));

            // A missing color leaves whatever text color the recycled view already had.
            if (privilege.getTitleColor() != null) {

                // Color.parseColor throws IllegalArgumentException for strings it cannot parse;
                // the error is logged and the earlier color is kept, so binding goes on.
                try {
                    helper.setTextColor(com.torvenix.forum.R.id.tv_content, Color.parseColor(privilege.getTitleColor()));
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
            }

            // Any flag value other than the available constant shows both coming-soon views.
            if(privilege.getFunctionFlag() == AppConstants.FUNCTION_FLAG_AVAILABLE){
                helper.setVisible(R.id.iv_bg_coming, false);
                helper.setVisible(R.id.tv_coming, false);
            }else {
                helper.setVisible(R.id.iv_bg_coming, true);
                helper.setVisible(R.id.tv_coming, true);
            }

            String desc = privilege.getDesc();
            // Example: current level 2 and required level 5 gives "V5解锁", a newline, then the
            // description; at level 5 or above the description is shown unchanged.
            if(privilege.getCurrentLevel() < privilege.getLevel()){
                //等级不够情况
                desc =  "V" + privilege.getLevel() + "解锁" + "\n" + desc;
            }
            helper.setText(com.torvenix.forum.R.id.tv_content, desc);
            // The badge is looked up by the shared red-point type plus this privilege's code, and
            // it stays hidden when no red-point data has been set.
            if (BmMyFragment.getRedPoint() != null && BmMyFragment.getRedPoint().hasRedPoint(RedPointHelper.redPointType, privilege.getCode())) {
                helper.setVisible(R.id.iv_managerHasRedPoint, true);
            }else {
                helper.setVisible(R.id.iv_managerHasRedPoint, false);
            }
        }
    }
}
