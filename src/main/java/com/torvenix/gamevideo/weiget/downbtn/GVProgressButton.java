package com.torvenix.gamevideo.weiget.downbtn;

import android.content.Context;
import android.util.AttributeSet;

import com.torvenix.basecommonres.view.BmProgressButton;

/**
 * The download button of a video's game: the common download button, showing the download's
 * progress and state.
 */
public class GVProgressButton extends BmProgressButton {

    public GVProgressButton(Context context) {
        super(context);
    }

    public GVProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
