/*
 * Builds a dialog holding a view pager with one centred text page per privilege, each showing its
 * description. showAt moves the pager to an index before showing, so the dialog opens on the
 * tapped privilege.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvenix.pellanix.data.cashflow.VipPricilegeBean;
import com.torvenix.pellanix.mvp.ui.adapter.PrivilegedPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The VIP privileges, one page each (its description), opened at the one tapped. */
public class PrivilegeDialog extends Dialog {

    private final ViewPager pager;

    public PrivilegeDialog(Context context, List<VipPricilegeBean.UserVipPrivilegeVoEntity> privileges) {
        super(context);
        pager = new ViewPager(context);
        List<android.view.View> pages = new ArrayList<>();
        for (VipPricilegeBean.UserVipPrivilegeVoEntity privilege : privileges) {
            TextView page = new TextView(context);
            page.setGravity(Gravity.CENTER);
            page.setPadding(32, 32, 32, 32);
            page.setText(privilege.getDesc());
            pages.add(page);
        }
        PrivilegedPagerAdapter adapter = new PrivilegedPagerAdapter();
        adapter.setPages(pages);
        pager.setAdapter(adapter);
        // The pager fills the width and is a fixed 600 pixels tall, since ViewGroup.LayoutParams
        // sizes are in pixels.
        setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
    }

    /** Shows the dialog at the privilege of this index. */
    public void showAt(int index) {
        // Smooth scrolling is off, so the dialog opens straight on that page; the pager clamps an
        // index outside its range to the first or last page.
        pager.setCurrentItem(index, false);
        show();
    }
}
