/*
 * Concrete splash wrapper that adds nothing to the inherited SplashWrapper behaviour.
 */
package com.quarivik.adkit.polymers.polymer.wrapper;

public class SplashWrapperImpl extends SplashWrapper {

}
