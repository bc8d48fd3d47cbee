/*
 * Binds a sectioned "my" menu list in which header rows show a title and an optional "more"
 * marker, and item rows show an icon, a name and a red-point badge. The library calls convertHead
 * and convert, which pass each row to its bind method. While binding item rows, the adapter keeps
 * two pieces of state across rows: a once-per-adapter flag for the red-point broadcast, and a list
 * of bound row views whose names match certain entries. Callers read that list through
 * getHighlightViews and clear the broadcast flag through resetRedPoint.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.virtual.R;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.course.RedPointEvent;
import com.torvenix.pellanix.data.model.mine.MyMenuItem;
import com.torvenix.pellanix.data.model.mine.MyMenuSection;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmMyFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BmMyMenuSectionQuickAdapter extends BaseSectionQuickAdapter< MyMenuSection, BaseViewHolder> {



    /**
     * Held so that loadMenuIcon can resolve string resources and load images; when it is null,
     * icon loading is skipped for every row.
     */
    private Context context;

    /**
     * Stays null until the first item row that has both a jump URL and a name is bound, so
     * getHighlightViews can return null.
     */
    private List<View> highlightViews;
    public BmMyMenuSectionQuickAdapter(Context context, int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }


    @Override
    protected void convertHead(BaseViewHolder holder, MyMenuSection item) {
        bindSectionHeader(holder, item);
    }

    protected void bindSectionHeader(BaseViewHolder holder, MyMenuSection item) {
        if( null != item ) {
            holder.setText(R.id.tv_section_header, item.header);
            holder.setVisible(R.id.tv_section_header_more, item.isMore());
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, MyMenuSection item) {
        bindMenuItem(holder, item);
    }



    /**
     * Rows whose section entry carries no menu item are left exactly as the recycled view last
     * showed them.
     */
    protected void bindMenuItem(BaseViewHolder holder, MyMenuSection item) {
        MyMenuItem menu = item.t;
        if( null != menu ) {
            loadMenuIcon(context, holder, menu);
            holder.setText(R.id.tv, menu.getName());

            //  红点标记
            if(!TextUtils.isEmpty(menu.getCode())){
                // This is reached only for entries with a non-empty code. Other entries hide the
                // badge below.
                if (BmMyFragment.getRedPoint() != null && BmMyFragment.getRedPoint().hasRedPoint(menu.getCode())) {
                    // The first badged row bound since construction or the last resetRedPoint
                    // marks the user as having a new red point, persists that, and posts a
                    // RedPointEvent with arguments true and -1. Later badged rows only show the
                    // badge.
                    holder.setVisible(R.id.iv_managerHasRedPoint, true);
                    if(!redPointSent){
                        UserManager userManager = UserManager.getInstance();
                        userManager.hasNewRedPoint = true;
                        UserManager.save(userManager);
                        EventBus.getDefault().post(new RedPointEvent(true,-1));
                        redPointSent = true;
                    }
                }else {
                    holder.setVisible(R.id.iv_managerHasRedPoint, false);
                }
            } else {
                holder.setVisible(R.id.iv_managerHasRedPoint, false);
            }


            String menuName = menu.getName();
            // Row views are recycled, so a view collected for an earlier item is removed first; it
            // is added again below only if its new item still matches, which keeps each view in
            // the list at most once.
            if(highlightViews != null){
                highlightViews.remove(holder.itemView);
            }

            //收集需要高亮的入口视图
            if(!TextUtils.isEmpty(menu.getJumpUrl()) && !TextUtils.isEmpty(menuName)){
                if(highlightViews == null){
                    highlightViews = new ArrayList<>();
                }
                // Matching is by substring and the branches are exclusive, so a name holding
                // several of these phrases is still added only once.
                if(menuName.contains("赚豆中心")){

                    highlightViews.add(holder.itemView);
                }
                else if(menuName.contains("购卡")){
                    highlightViews.add(holder.itemView);

                }
                else if(menuName.contains("周卡月卡")){
                    highlightViews.add(holder.itemView);

                }
            }
        }
    }


    /**
     * Shared by all rows and not tied to any single item; only resetRedPoint sets it back to
     * false.
     */
    private boolean redPointSent = false;

    /**
     * Icon choice depends on the item: a non-null icon from the item wins, otherwise the name is
     * compared, in order, with localized string resources and the first exact match picks a
     * bundled drawable.
     */
    private void loadMenuIcon(Context context, BaseViewHolder holder, MyMenuItem menu) {
        if( null == context ) return;
        if( null == menu.getIcon() ) {
            if( context.getString(R.string.beans_center).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_bean, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.buy_card).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_card, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.bamen_mall).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_mall, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.vip_privilege).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_vip, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.recharge_rebate).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_recharge, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.invitation).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_friends, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.promotion).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_promotion, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.my_game).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_game, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.my_bill).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_bill, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.my_forum).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_forum, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.individuality_dress_up).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_dress_up, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.share_to_friend).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_share, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.contact_us).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_contact_us, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.feedback).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_feedback, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.praise_encouragement).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_praise, (ImageView) holder.getView(R.id.iv));
            } else if( context.getString(R.string.tool_switch).equals(menu.getName()) ) {
                ImageLoader.display(context, R.drawable.ic_menu_tools, (ImageView) holder.getView(R.id.iv));
            } else {
                // Names that match none of the resources get the shared default icon from the
                // common resource module.
                ImageLoader.display(context, com.torvenix.basecommonres.R.drawable.default_icon, (ImageView) holder.getView(R.id.iv));
            }
       } else {
          ImageLoader.display(context, menu.getIcon(), (ImageView) holder.getView(R.id.iv));
       }
    }

    /**
     * Rebinding every row after the flag is cleared means the event is posted again if any visible
     * row still has a red point.
     */
    public void resetRedPoint(){
        redPointSent = false;
        notifyDataSetChanged();
    }


    /**
     * Returns the live list, not a copy, so its contents change as rows are rebound; it may be
     * null.
     */
    public List<View> getHighlightViews() {
        return highlightViews;
    }
}
