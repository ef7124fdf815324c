/*
 * Handles a play-video command by reading the "uri" parameter, firing an error event on the view
 * when it is null or empty, and otherwise starting the video player activity with the display
 * controller view's context.
 */
package app.ad.mraid;

import android.content.Context;

import com.tornerel.tax.mraid.MraidVideoPlayerActivity;

import java.util.Map;

public class PlayVideoCommand extends BaseCommand {
    public PlayVideoCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public boolean isSupported(MraidView.Feature feature) {
        // only the first declared feature is supported
        return feature.ordinal() == 0;
    }

    @Override
    public void execute() {
        String videoUrl = params.get("uri");
        // Only null and "" take the error path, so a whitespace-only URL is still passed to the
        // player.
        if (videoUrl == null || videoUrl.equals("")) {
            mraidView.fireErrorEvent(Action.PLAY_VIDEO, "Video can't be played with null or empty URL");
        } else {
            Context context = mraidView.getDisplayController().view.getContext();
            MraidVideoPlayerActivity.start(context, videoUrl);
        }
    }
}
