/*
 * Shows the four sort choices as a single-choice list with the current one checked, and reports a
 * new pick. Sort types are 1-based while list positions are 0-based. Create it with newInstance,
 * since onCreateDialog reads its arguments.
 */
package com.melvoto.mvp.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * The sort of the trading list: 1 default, 2 best rated, 3 price low to high, 4 price high to low.
 */
public class SortDialogFragment extends DialogFragment {

    public interface SortListener {
        void onSortSelected(int type);
    }

    private static final String[] OPTIONS = {"默认排序", "好评优先", "价格从低到高", "价格从高到低"};

    /**
     * Held only in this instance, not in the arguments, so a recreated fragment has no listener
     * until one is set again.
     */
    private SortListener sortListener;

    public static SortDialogFragment newInstance(int sortType) {
        SortDialogFragment fragment = new SortDialogFragment();
        Bundle args = new Bundle();
        args.putInt("sortType", sortType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A stored type of 3 checks position 2, and with no stored type, position 0 is checked.
        int checked = getArguments().getInt("sortType", 1) - 1;
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(OPTIONS, checked, (dialog, which) -> {
                    dismiss();
                    // Tapping the already checked entry only closes the dialog. Picking position 3
                    // calls onSortSelected(4).
                    if (sortListener != null && which != checked) {
                        sortListener.onSortSelected(which + 1);
                    }
                })
                .create();
    }
}
