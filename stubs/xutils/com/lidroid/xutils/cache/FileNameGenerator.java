/*
 * Stand-in for xUtils 2's FileNameGenerator (see HttpUtils): names an image's disk cache file.
 */
package com.lidroid.xutils.cache;

public interface FileNameGenerator {
    String generate(String uri);
}
