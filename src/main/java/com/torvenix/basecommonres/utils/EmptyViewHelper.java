package com.torvenix.basecommonres.utils;

/**
 * The state-view helper under the package some screens import; see helper.EmptyViewHelper.
 */
public class EmptyViewHelper extends com.torvenix.basecommonres.helper.EmptyViewHelper {

    private EmptyViewHelper() {
    }
}
