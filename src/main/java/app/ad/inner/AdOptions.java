/*
 * Immutable ad settings filled from a mutable Builder. The constructor reads each Builder value
 * once through its getter and stores it in a final field, so later changes to the Builder do not
 * reach an AdOptions that is already built. Builder fields are public and carry defaults of zero,
 * false or null, and callers set them directly before construction. The width and height fields of
 * the Builder have no getter and are not copied.
 */
package app.ad.inner;

import androidx.annotation.NonNull;

/**
 * 广告相关配置
 */
public final class AdOptions {
    /** 超时时长 */
    public final long timeout;
    /** 最小持续时间 */
    public final int minDuration;
    /** 最大持续时间 */
    public final int maxDuration;
    /** 关闭时间 */
    public final int closeSeconds;
    /** 跳过时间 */
    public final int skipSeconds;
    /** 是否自动播放 */
    public final boolean autoPlay;
    /** 是否静音 */
    public final boolean muted;
    public final boolean privacyIcon;
    public final String placement;
    
    /**
     * Copies nine values one to one; a Builder left untouched gives zero durations, a zero
     * timeout, false flags and a null placement.
     */
    public AdOptions(@NonNull Builder builder) {
        autoPlay = builder.getAutoPlay();
        timeout = builder.getTimeout();
        minDuration = builder.getMinDuration();
        maxDuration = builder.getMaxDuration();
        muted = builder.getMuted();
        closeSeconds = builder.getCloseSeconds();
        skipSeconds = builder.getSkipSeconds();
        privacyIcon = builder.getPrivacyIcon();
        placement = builder.getPlacement();
    }
    
    /**
     * Fields are public, so callers assign them directly; the getters exist for the AdOptions
     * constructor to read them.
     */
    public static final class Builder {
        public long timeout = 0L;
        public int minDuration = 0;
        public int maxDuration = 0;
        public String placement;
        public boolean muted = false;
        public boolean autoPlay = false;
        public int closeSeconds = 0;
        public int skipSeconds = 0;
        /**
         * No initializer, so it starts false by Java default, as width and height start at 0.
         */
        public boolean privacyIcon;
        public int width;
        public int height;
        
        public long getTimeout() {
            return timeout;
        }
    
        public int getMinDuration() {
            return minDuration;
        }
    
        public int getMaxDuration() {
            return maxDuration;
        }
    
        public boolean getMuted() {
            return muted;
        }
    
        public boolean getAutoPlay() {
            return autoPlay;
        }
    
        public int getCloseSeconds() {
            return closeSeconds;
        }
    
        public int getSkipSeconds() {
            return skipSeconds;
        }
    
        public boolean getPrivacyIcon() {
            return privacyIcon;
        }
    
        public String getPlacement() {
            return placement;
        }
    }
    
}
