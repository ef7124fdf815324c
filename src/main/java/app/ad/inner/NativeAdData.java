/*
 * Plain holder of what a native ad shows: text, image URLs, VAST markup and video content.
 */
package app.ad.inner;

import app.ad.loader.AdContent;

/**
 * 物料信息
 * 展示的数据
 */
public class NativeAdData {
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String callToAction;
    public String vast;
    public AdContent video;
}
