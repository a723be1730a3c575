// Stand-in for xUtils' BitmapDisplayConfig (com.lidroid.xutils 2.x), which no registry serves: the
// display settings handed to BitmapLoadCallBack.onLoadCompleted; the screens read none of them.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
