// Stand-in for XBanner's Transformer (com.stx.xhb.xbanner), which no registry serves: the page
// animations a banner can use; the screens use only Default, the plain slide.
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
	Default
}
