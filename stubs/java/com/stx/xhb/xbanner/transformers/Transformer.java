/*
 * Stand-in for com.stx.xhb.xbanner.transformers.Transformer (XBanner library, not on Maven Central):
 * the page change effects of XBanner. The app uses only Default, a cross-fade to the next page.
 */
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
