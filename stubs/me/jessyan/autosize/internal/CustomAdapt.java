// Stand-in for the AndroidAutoSize library (not served by Maven Central): lets an activity give its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    /** True to scale against the screen width, false against the screen height. */
    boolean isBaseOnWidth();

    /** The design size, in dp, of the side chosen by isBaseOnWidth(). */
    float getSizeInDp();
}
