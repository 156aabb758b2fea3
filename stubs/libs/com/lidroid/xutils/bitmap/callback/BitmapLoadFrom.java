// Stand-in for xUtils 2's BitmapLoadFrom: where BitmapUtils.display got the bitmap.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
