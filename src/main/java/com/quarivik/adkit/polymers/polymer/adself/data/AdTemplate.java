/*
 * Two string keys naming native ad templates by aspect ratio.
 */
package com.quarivik.adkit.polymers.polymer.adself.data;

public class AdTemplate {
    public static final String nativeTemplate_16_9 = "native_16_9";
    public static final String nativeTemplate_4_3 = "native_4_3";
}
