/*
 * Applies the resize properties held by the display controller to its current view. Width, height
 * and offsets are converted from density-independent pixels to pixels. The parent frame and the
 * view are then sized, and the parent is shifted by the offsets through whichever layout params
 * type it carries. The view's recorded position is updated, the state is set to RESIZED, and a
 * state-change event is fired. All inputs come from the controller's shared resize properties, so
 * they must be filled in beforehand, for example by the resize-properties command.
 */
package app.ad.mraid;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Map;

public class ResizeCommand extends BaseCommand {
    public ResizeCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        DisplayController displayController = mraidView.getDisplayController();

        // The parent must be a FrameLayout, otherwise the cast throws ClassCastException.
        FrameLayout parentFrameLayout = (FrameLayout) displayController.currentView.getParent();

        // This local shadows the command's mraidView field, so from here on it is the controller's
        // current view rather than the view the command was built with.
        MraidView mraidView = displayController.currentView;
        ResizeProperties resizeProperties = displayController.resizeProperties;

        if (mraidView == null) {
            throw null;
        } else {
            int w = resizeProperties.width;
            int h = resizeProperties.height;
            // COMPLEX_UNIT_DIP multiplies by density and the cast truncates, e.g. width 45 at
            // density 1.5 gives 67.5, stored as 67 pixels.
            int scaledWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, mraidView.density);
            int scaledHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, mraidView.density);
            // The parent frame spans the full width of its own container at the scaled height,
            // while the view gets the exact scaled size centred inside it.
            parentFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, scaledHeight));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
            lp.gravity = Gravity.CENTER;
            mraidView.setLayoutParams(lp);
            mraidView = displayController.currentView;
            resizeProperties = displayController.resizeProperties;
            if (mraidView == null) {
                throw null;
            } else {
                int width = resizeProperties.width;
                int height = resizeProperties.height;
                int offsetX = resizeProperties.offsetX;
                int offsetY = resizeProperties.offsetY;
                int scaledWidth1 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, mraidView.density);
                int scaledHeight1 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, mraidView.density);
                int scaledOffsetX = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetX, mraidView.density);
                int scaledOffsetY = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetY, mraidView.density);
                // The target position is the default position shifted by the scaled offsets, e.g.
                // default left 10 with offsetX 20 at density 2.0 gives 10 + 40 = 50.
                int newLeft = mraidView.defaultPosition.left + scaledOffsetX;
                int newTop = mraidView.defaultPosition.top + scaledOffsetY;
                // The same scaled offsets become the parent's left and top margins for
                // LinearLayout, RelativeLayout or FrameLayout params; any other params type keeps
                // its margins.
                if (parentFrameLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) parentFrameLayout.getLayoutParams();
                    lp1.leftMargin = scaledOffsetX;
                    lp1.topMargin = scaledOffsetY;
                    parentFrameLayout.setLayoutParams(lp1);
                } else if (parentFrameLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) parentFrameLayout.getLayoutParams();
                    lp2.leftMargin = scaledOffsetX;
                    lp2.topMargin = scaledOffsetY;
                    parentFrameLayout.setLayoutParams(lp2);
                } else if (parentFrameLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) parentFrameLayout.getLayoutParams();
                    lp3.leftMargin = scaledOffsetX;
                    lp3.topMargin = scaledOffsetY;
                    parentFrameLayout.setLayoutParams(lp3);
                }

                // The position is rewritten and applyPosition called only when left, top, width or
                // height differ, so repeating an identical resize skips this step.
                if (!(newLeft == mraidView.currentPosition.left && newTop == mraidView.currentPosition.top && scaledWidth1 == mraidView.currentPosition.width() && scaledHeight1 == mraidView.currentPosition.height())) {
                    mraidView.currentPosition.left = newLeft;
                    mraidView.currentPosition.top = newTop;
                    mraidView.currentPosition.right = newLeft + scaledWidth1;
                    mraidView.currentPosition.bottom = newTop + scaledHeight1;
                    mraidView.applyPosition();
                }

                // The state change is fired on every resize, even when the position was unchanged.
                displayController.state = MraidView.ViewState.RESIZED;
                displayController.view.fireEvent(new StateChangeEvent(displayController.state));
            }
        }
    }
}
