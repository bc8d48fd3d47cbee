/*
 * Shows one notice in full, taking its title and content from the NoticeEntity passed in the
 * "messageInfo" extra. It extends the plain Activity, so none of the BamenActivity setup runs
 * here.
 */
package com.torvenix.pellanix.mvp.ui.activity.messageCenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;

/** A notice in full (extra "messageInfo"), as opened from a push. */
public class MsgDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        // The extra is read with getSerializableExtra and cast to NoticeEntity, so the sender must
        // put a NoticeEntity under this key.
        NoticeEntity notice = (NoticeEntity) getIntent().getSerializableExtra("messageInfo");
        ((TextView) findViewById(R.id.tv_msg_title)).setText(notice.getTitle());
        ((TextView) findViewById(R.id.tv_msg_content)).setText(notice.getContent());
    }
}
