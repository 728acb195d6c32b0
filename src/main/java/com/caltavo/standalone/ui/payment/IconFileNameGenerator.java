package com.caltavo.standalone.ui.payment;

import com.caltavo.standalone.util.Md5Util;
import com.lidroid.xutils.cache.FileNameGenerator;

/**
 * Uses the md5 of the image URI as the disk cache file name.
 */
class IconFileNameGenerator implements FileNameGenerator {
    final PaymentAdapter outer;

    IconFileNameGenerator(PaymentAdapter adapter) {
        outer = adapter;
    }

    @Override
    public String generate(String imageUri) {
        // Side effect the adapter relies on to build the cached file path.
        outer.iconFileName = Md5Util.md5(imageUri);
        return outer.iconFileName;
    }
}
