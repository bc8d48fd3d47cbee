/*
 * Builds a confirmation dialog with a title, body text, one right-hand button and an on/off image
 * switch whose state is kept in a public flag. A static factory calls the private constructor,
 * which inflates the layout, binds the views through the generated binding class and then wires
 * the click handlers. Callers then chain the setters, each of which returns the same instance. The
 * right button forwards to a listener supplied by the caller, and the caller reads the switch
 * state back through isSelected.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellanix.virtual.R;
import com.torvenix.downframework.base.BaseDialog;

public class BmModDialog extends BaseDialog {

    @BindView(com.torvenix.forum.R.id.id_tv_dialog_common_title)
    TextView titleTv;

    @BindView(com.torvenix.forum.R.id.id_tv_dialog_common_content)
    TextView contentTv;

    @BindView(R.id.id_rl_dialog_common_background)
    RelativeLayout backgroundRl;

    @BindView(com.torvenix.forum.R.id.id_tv_dialog_common_bottomRightButton)
    TextView rightButton;

    @BindView(R.id.img_select)
    ImageView imgSelect;

    @BindView(com.torvenix.forum.R.id.divider)
    View divider;

    @BindView(R.id.linear_switch)
    LinearLayout linearSwitch;

    /**
     * Seeded from the factory argument and flipped on each tap of the switch image.
     */
    public boolean selected;

    public static BmModDialog create(Context context, boolean selected) {
        return new BmModDialog(context, selected);
    }

    private BmModDialog(Context mContext, boolean selected) {
        super(mContext);
        this.mContext = mContext;
        this.selected = selected;
        mResource = mContext.getResources();
        contentView = View.inflate(mContext, R.layout.dialog_mod, null);
        setContentView(contentView);
        // Binding must follow inflation and come before bindListeners, because every listener
        // below is attached to a bound field that is null until this call.
        ButterKnife.bind(this, contentView);
        bindListeners();
    }

    private void bindListeners() {

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so setRightButtonListener may be called
                // after construction; with no listener a tap does nothing, and the dialog is not
                // dismissed here.
                if (rightButtonListener != null) {
                    rightButtonListener.onRightButtonOnClick(BmModDialog.this,view);
                }
            }
        });

        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // True becomes false with the off drawable, and false becomes true with the on
                // drawable, so the field and the image change together on every tap.
                if (selected) {
                    selected = false;
                    imgSelect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.off));
                } else {
                    selected = true;
                    imgSelect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.on));
                }
            }
        });
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Hides the divider as well as the title, and GONE collapses the space both took.
     */
    public BmModDialog hideTitle() {
        titleTv.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        return this;
    }

    public BmModDialog setBackgroundRes(@DrawableRes int resId){
        backgroundRl.setBackgroundResource(resId);
        return this;
    }

    public BmModDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public BmModDialog setTitleRes(@StringRes int resId) {
        titleTv.setText(resId);
        return this;
    }

    public BmModDialog setContent(String content) {
        contentTv.setText(content);
        return this;
    }

    public BmModDialog setContentRes(@StringRes int resId) {
        contentTv.setText(resId);
        return this;
    }



    /**
     * Setting the text also makes the button visible, so a caller that never sets it gets whatever
     * visibility the layout declares.
     */
    public BmModDialog setRightButton(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    public BmModDialog setRightButtonRes(@StringRes int resId) {
        rightButton.setText(resId);
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Package-private so the anonymous click handler can read it; it stays null until set.
     */
    RightButtonClickListener rightButtonListener;

    public BmModDialog setRightButtonListener(RightButtonClickListener listener) {
        this.rightButtonListener = listener;
        return this;
    }

    // 传入 true 时隐藏开关
    public BmModDialog setSwitchVisible(boolean visible){
        // GONE removes the switch row from the layout entirely instead of leaving a blank gap.
        if (visible){
            linearSwitch.setVisibility(View.GONE);
        }else {
            linearSwitch.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Receives the dialog itself along with the clicked view, so the handler can read isSelected
     * or dismiss it.
     */
    public interface RightButtonClickListener {

        void onRightButtonOnClick(BmModDialog dialog, View view);

    }

}
