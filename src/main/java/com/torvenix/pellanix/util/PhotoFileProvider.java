package com.torvenix.pellanix.util;

import android.support.v4.content.FileProvider;

/**
 * The browser's camera photo, handed out under "<package>.fileProvider" (BmWebViewActivity): a
 * provider of its own, as the support library's FileProvider serves one authority each.
 */
public class PhotoFileProvider extends FileProvider {
}
