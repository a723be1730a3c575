// Stand-in for xUtils' BitmapLoadFrom (com.lidroid.xutils 2.x), which no registry serves: where a loaded
// image came from; the stand-in BitmapUtils keeps no cache, so always from its URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
