package com.pellanix.basecommonlib.dialog;

import com.pellanix.virtual.R;

/**
 * The real-name gate of posting and commenting ("community_real_name_type"); see
 * {@link RealAuthenticationNewDialog}.
 */
public class RealAuthenticationPostDialog extends RealAuthenticationNewDialog {

    @Override
    protected int promptMessage() {
        return R.string.bcl_real_name_post;
    }
}
