/*
 * An image button holding a liked flag: each tap flips it, marks the view selected to match, swaps
 * the icon and then calls the listener's liked or unLiked. setLiked changes the state without
 * calling the listener, so callers can show a stored state silently.
 */
package com.torvenix.gamevideo.weiget.like;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A like button: a tap turns it to the other state and tells the listener; the icon follows the
 * state (the liked and unliked icons set by the caller).
 */
public class LikeButton extends AppCompatImageView implements View.OnClickListener {
    private boolean liked;
    private int likeDrawableRes;
    private int unlikeDrawableRes;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own clicks; a later setOnClickListener call would replace this
        // toggling.
        setOnClickListener(this);
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setSelected(liked);
        showIcon();
    }

    public void setLikeDrawableRes(int res) {
        this.likeDrawableRes = res;
        showIcon();
    }

    public void setUnlikeDrawableRes(int res) {
        this.unlikeDrawableRes = res;
        showIcon();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.onLikeListener = listener;
    }

    private void showIcon() {
        int res = liked ? likeDrawableRes : unlikeDrawableRes;
        // Until the matching icon is set, res is 0 and the current image stays.
        if (res != 0) {
            setImageResource(res);
        }
    }

    @Override
    public void onClick(View v) {
        // The state flips first, so the listener reads the new one from isLiked().
        setLiked(!liked);
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
    }
}
