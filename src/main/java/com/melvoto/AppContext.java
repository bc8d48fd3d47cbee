package com.melvoto;

import android.content.Context;

import com.torvenix.chongya.e.AppGlobal;

/**
 * The application context for the trading code's caches.
 */
public class AppContext {
    public static final Context context = AppGlobal.APPLICATION;
}
