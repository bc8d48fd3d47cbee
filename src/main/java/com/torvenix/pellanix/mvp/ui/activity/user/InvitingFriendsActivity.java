package com.torvenix.pellanix.mvp.ui.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pellanix.virtual.R;

/** Inviting friends to the app. A titled screen. */
public class InvitingFriendsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.web_title_invite);
        TextView title = new TextView(this);
        title.setText(R.string.web_title_invite);
        setContentView(title);
    }
}
