package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.support.v4.app.Fragment;

/** The home tab's collection page. */
public class HomeCollectionFragment extends Fragment {
}
