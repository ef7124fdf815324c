/*
 * Base callback class in which every method is an empty no-op, so a subclass overrides only the
 * load, click, reward, video, countdown and progress events it needs.
 */
package app.ad.inner;

/**
 * 广告回调
 */
public class AdListener {

    /** 广告加载成功 */
    public void onAdLoaded() {
    }

    /** 点击广告 */
    public void onAdClicked() {
    }

    /** 广告展示 */
    public void onAdImpression() {
    }

    /** 广告加载失败 */
    public void onAdLoadFailed(AdError error) {
    }

    /** 广告关闭 */
    public void onAdClosed() {
    }

    /** 发放奖励 */
    public void onReward() {
    }

    /** 开启视频 */
    public void onVideoStart() {
    }

    /** 结束视频 */
    public void onVideoEnd() {
    }

    /** 发放奖励失败 */
    public void onRewardFailed() {
    }

    /** 广告恢复 */
    public void onAdResume() {
    }

    /** 广告暂停 */
    public void onAdPause() {
    }
    
    /** 倒计时 */
    public void onCountDown(int millisUntilFinished) {
    }

    /**
     * Skip event, which is ignored by default.
     */
    public void onSkip() {
    }

    /**
     * Receives playback progress together with the media duration, ignored by default.
     */
    public void onAdProgress(float progress, double duration) {
    }
}
