/*
 * Shared limits: image suffixes, at most five selected photos, a 204800-byte file size and ten
 * items.
 */
package com.teltenor.callshow.common;

public class CommonConstants {
    public static  final String[] imageSuffixes ={".png",".jpg"};
    public static int maxSelectedPhotos = 5;
    public static int maxFileSize= 200*1024;
    public static int maxItems= 10;
}
