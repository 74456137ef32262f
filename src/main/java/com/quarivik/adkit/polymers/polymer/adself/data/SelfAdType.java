/*
 * Six ad kinds, each mapped to a numeric string code from "1" to "6".
 */
package com.quarivik.adkit.polymers.polymer.adself.data;

public interface SelfAdType {
    String Dialog = "1";
    String Push = "2";
    String Message = "3";
    String Banner = "4";
    String Native = "5";
    String Splash = "6";
}
