/*
 * Stand-in for the gdt ad SDK's landing-page browser choice (com.qq.e.ads.cfg.BrowserType).
 */
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
