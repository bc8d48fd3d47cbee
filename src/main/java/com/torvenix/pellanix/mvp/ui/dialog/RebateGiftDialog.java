/*
 * Builds a dialog with a title above a list of gift codes bound by NoticeRebateAdapter. A child
 * click on a row copies that row's card number to the clipboard as plain text and shows a toast;
 * instances come only from create.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;
import com.torvenix.pellanix.mvp.ui.adapter.NoticeRebateAdapter;

import java.util.List;

/** Shows the gift codes an activity rebate granted; a row's copy button copies its code. */
public class RebateGiftDialog extends Dialog {

    private RebateGiftDialog(Activity activity, List<RebateGiftCodeBean> codes) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("返利礼包");
        content.addView(title);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NoticeRebateAdapter adapter = new NoticeRebateAdapter(codes);
        // The position indexes the same codes list the adapter was given, so the row tapped and
        // the code copied stay in step only while that list is unchanged.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            RebateGiftCodeBean code = codes.get(position);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Setting the primary clip replaces whatever the clipboard held; the label only
            // describes the clip.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", code.getCardNo()));
            ToastUtils.show(activity, "复制成功");
        });
        list.setAdapter(adapter);
        content.addView(list);
        setContentView(content);
    }

    public static RebateGiftDialog create(Activity activity, List<RebateGiftCodeBean> codes) {
        return new RebateGiftDialog(activity, codes);
    }
}
