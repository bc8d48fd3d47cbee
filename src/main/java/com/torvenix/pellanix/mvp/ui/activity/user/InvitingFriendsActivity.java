/*
 * Requests the "invitation" share content once on create; the reply fills the code and link views
 * and is kept in a field for sharing. The share button builds a web card from that content and
 * opens a share panel. The panel's outcome comes back through the UMShareListener methods, and
 * each hands it to ShareUtils.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.pellanix.mvp.model.WalletClient;
import com.torvenix.pellanix.mvp.presenter.MyPresenter;
import com.torvenix.pellanix.util.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * Inviting friends to the app: the user's invitation (its code and link, the share content of the
 * "invitation" target), shared as the "my" tab shares the app. A refused request (not signed in)
 * shows the server's message.
 */
public class InvitingFriendsActivity extends Activity implements UMShareListener {

    /**
     * Null until the share-info reply arrives; share does nothing before then.
     */
    private BmShareInfo invitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.web_title_invite);
        setContentView(R.layout.bm_activity_inviting_friends);
        findViewById(R.id.tv_invite_share).setOnClickListener(v -> share());
        Map<String, Object> params = SignUtils.getPublicParams(this);
        params.put("target", "invitation");
        MyPresenter.request(this, WalletClient.create(MyPresenter.MyApi.class).shareInfo(params), content -> {
            invitation = content;
            ((TextView) findViewById(R.id.tv_invite_code)).setText(getString(R.string.invite_code, content.getContent()));
            ((TextView) findViewById(R.id.tv_invite_link)).setText(content.getLinkUrl());
        });
    }

    private void share() {
        if (invitation == null) {
            return;
        }
        // The card links to the invitation URL and uses its icon as the thumbnail; its description
        // is the same formatted code text shown on screen.
        UMWeb web = new UMWeb(invitation.getLinkUrl());
        web.setTitle(getString(R.string.web_title_invite));
        web.setThumb(new UMImage(this, invitation.getIcon()));
        web.setDescription(getString(R.string.invite_code, invitation.getContent()));
        // Five platforms are offered, and this activity receives the result callbacks.
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(this)
                .open();
    }

    /**
     * Nothing is done when sharing starts.
     */
    @Override
    public void onStart(SHARE_MEDIA media) {
    }

    /**
     * Success, error and cancel are each reported through ShareUtils; the error case also passes
     * the platform.
     */
    @Override
    public void onResult(SHARE_MEDIA media) {
        ShareUtils.onShareSuccess(this);
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable throwable) {
        ShareUtils.onShareError(this, media);
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        ShareUtils.onShareCancel(this);
    }
}
