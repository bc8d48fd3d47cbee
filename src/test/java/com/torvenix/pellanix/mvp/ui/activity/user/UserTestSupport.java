package com.torvenix.pellanix.mvp.ui.activity.user;

/** Shared step of the user group's tests. */
final class UserTestSupport {

    private UserTestSupport() {
    }

    /** ButterKnife's click debounce is one static flag, re-enabled by a posted task an earlier test may have left. */
    static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
