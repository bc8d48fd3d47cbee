/*
 * Looks up the views of an inflated sandbox_listapps_activity root once, when bind is called, and
 * exposes them as final fields so the activity needs no repeated findViewById. The action bar,
 * loading view, search field, list, side bar and bottom views are all resolved from that same
 * root.
 */
package com.torvenix.chongya.sandbox.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.widget.sortrecyclerview.SideBar;
import com.torvenix.chongya.basecommons.view.BmLoadingView;
import com.torvenix.chongya.sandbox.R;
import com.torvenix.pellanix.widget.BamenActionBar;

/** The views of sandbox_listapps_activity. */
public class SandboxListappsActivityBinding {

    public final View root;
    public final BamenActionBar appsHeader;
    public final BmLoadingView progressBar;
    public final TextView txtProgress;
    public final View dataParent;
    public final EditText appsSearchEdit;
    public final TextView tvAppSearch;
    public final RecyclerView appsRecyclerview;
    public final SideBar appsSideBar;
    public final TextView appsDialog;
    public final View appsBottom;
    public final TextView appsAdd;

    /**
     * Every lookup searches only below root, so root must be the layout's top view; an id missing
     * from the layout leaves its field null, and the failure only shows where that field is first
     * used.
     */
    private SandboxListappsActivityBinding(View root) {
        this.root = root;
        appsHeader = root.findViewById(R.id.apps_header);
        progressBar = root.findViewById(R.id.progress_bar);
        txtProgress = root.findViewById(R.id.txt_progress);
        dataParent = root.findViewById(R.id.data_parent);
        appsSearchEdit = root.findViewById(R.id.apps_search_edit);
        tvAppSearch = root.findViewById(R.id.tv_app_search);
        appsRecyclerview = root.findViewById(R.id.apps_recyclerview);
        appsSideBar = root.findViewById(R.id.apps_side_bar);
        appsDialog = root.findViewById(R.id.apps_dialog);
        appsBottom = root.findViewById(R.id.apps_bottom);
        appsAdd = root.findViewById(R.id.apps_add);
    }

    public View getRoot() {
        return root;
    }

    public static SandboxListappsActivityBinding bind(View root) {
        return new SandboxListappsActivityBinding(root);
    }
}
