/*
 * Routes View layout changes by kind. For kind 0 the host is a CarouselLayoutManager, and a
 * DispatchRunnable of kind 3 is posted only when the bounds really changed. Any other kind passes
 * the view and all eight coordinates to MultiBannerControlsContainer.b. If the host's type does
 * not match the kind, the cast throws ClassCastException.
 */
package app.carousel;

import android.view.View;

import app.common.DispatchRunnable;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.monetization.ads.nativeads.view.pager.MultiBannerControlsContainer;

/**
 * слушатель изменений разметки: вид 0 — карусель, иначе — панель мультибаннера
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final Object host;
    public final int kind;

    public LayoutChangeListener(final Object object, final int i) {
        this.kind = i;
        this.host = object;
    }



    @Override
    public final void onLayoutChange(final View v, final int left, final int top,
                                     final int right, final int bottom, final int oldLeft,
                                     final int oldTop, final int oldRight, final int oldBottom) {
        switch (this.kind) {
            case 0: {
                final var container = (CarouselLayoutManager) this.host;
                // Comparing all four edges skips the post when a layout pass leaves the bounds as
                // they were, e.g. 0,0,100,50 both times.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    // Posting defers the work to the view's message queue, after the current
                    // layout pass.
                    v.post(new DispatchRunnable(container, 3));
                }
                break;
            }

            default: {
                MultiBannerControlsContainer.b((MultiBannerControlsContainer) this.host, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        }
    }
}
