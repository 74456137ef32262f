/*
 * Stand-in for the gdt ad SDK's app-download confirmation policy (com.qq.e.ads.cfg.DownAPPConfirmPolicy).
 */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
