// Stand-in for the AndroidAutoSize library (not served by Maven Central): marks an activity that AutoSizeConfig leaves unscaled.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
