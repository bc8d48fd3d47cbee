/*
 * Draws the 27 index letters evenly down its height and turns touches into letter choices. The
 * touch handler maps the touch's y to a letter index and remembers it in chosen. It reports each
 * new letter to the listener and to the optional dialog TextView, and onDraw highlights the chosen
 * letter. Ending or cancelling the touch clears chosen and hides the dialog.
 */
package com.pellanix.basecommonlib.widget.sortrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z (and #) index. Touching or dragging over a letter reports it to the listener and
 * shows it in the dialog TextView, which is hidden again when the touch ends.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 while none is touched.
     */
    private int chosen = -1;
    private TextView dialogText;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView dialogText) {
        this.dialogText = dialogText;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal slice of the height; its baseline is shifted by half of ascent
        // plus descent so the glyph is centred vertically in its slice.
        float letterHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? 0xFF00B6EC : 0xFF909090);
            canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * i + letterHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // e.g. a 540px tall bar gives 20px slices, and y 105 maps to 105/540*27 = 5.25, index 5,
        // letter F. Indexes outside 0-26 are skipped below; since the cast truncates toward zero,
        // a touch just above the top still gives 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Up or cancel ends the choice wherever the touch is.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (dialogText != null) {
                dialogText.setVisibility(INVISIBLE);
            }
            invalidate();
            return true;
        }
        // The listener is called only when the letter changes, so dragging within one letter
        // reports it once.
        if (index != chosen && index >= 0 && index < LETTERS.length) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (dialogText != null) {
                dialogText.setText(LETTERS[index]);
                dialogText.setVisibility(VISIBLE);
            }
            invalidate();
        }
        // Consumes every event so the bar keeps receiving the whole drag.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
