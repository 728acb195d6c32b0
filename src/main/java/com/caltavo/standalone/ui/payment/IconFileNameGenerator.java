package com.caltavo.standalone.ui.payment;

import com.lidroid.xutils.cache.FileNameGenerator;

/**
 * Uses the image URI unchanged as the disk cache file name.
 */
class IconFileNameGenerator implements FileNameGenerator {
    final PaymentAdapter outer;

    IconFileNameGenerator(PaymentAdapter adapter) {
        outer = adapter;
    }

    @Override
    public String generate(String imageUri) {
        // Side effect the adapter relies on to build the cached file path.
        outer.iconFileName = imageUri;
        return imageUri;
    }
}
