// Stand-in for me.jessyan.autosize.internal.CancelAdapt (AndroidAutoSize): the marker interface of an activity
// whose screen AutoSize leaves unscaled. AutoSize isn't part of this build, so nothing reads it.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
