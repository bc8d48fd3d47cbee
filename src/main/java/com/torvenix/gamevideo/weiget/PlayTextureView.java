package com.torvenix.gamevideo.weiget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The texture a row's video plays on; reset gives it a fresh texture, or the player's one back
 * when the same video goes on in another row.
 */
public class PlayTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public PlayTextureView(Context context) {
        super(context);
    }

    public PlayTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetTextureView() {
        videoWidth = 0;
        videoHeight = 0;
        requestLayout();
    }

    public void resetTextureView(SurfaceTexture texture) {
        if (texture != null && texture != getSurfaceTexture()) {
            setSurfaceTexture(texture);
        }
    }

    public void resetTextureView(Point videoSize) {
        videoWidth = videoSize.x;
        videoHeight = videoSize.y;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * videoHeight / videoWidth);
        }
    }
}
