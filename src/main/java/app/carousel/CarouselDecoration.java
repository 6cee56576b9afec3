package app.carousel;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.iptools.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint;
    public final List items;

    public CarouselDecoration() {
        this.paint = new Paint();
        this.items = Collections.unmodifiableList(new ArrayList());
        // This width holds only until the first draw, which replaces it with the dimension
        // resource.
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(-65281);
    }



    /**
     * рисует линию границ для каждого элемента списка
     */
    @Override
    public final void onDrawOver(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // The thickness is read from resources on every draw, so it follows the current
        // configuration.
        this.paint.setStrokeWidth(parent.getResources().getDimension(R.dimen.m3_divider_heavy_thickness));
        final List list = this.items;
        int size = list.size();

        for (int index = 0; index < size; index++) {
            DecorationItem carouselLayoutManager = (DecorationItem)list.get(index);
            Paint paint = this.paint;
            // getClass() throws NullPointerException if the list holds a null item.
            carouselLayoutManager.getClass();
            // A blend ratio of 0 returns the first color unchanged, so every line gets the first
            // color.
            paint.setColor(ColorUtils.blendARGB(-65281, -16776961, 0.0F));
            Paint paint2 = this.paint;
            // The parent must use a CarouselLayoutManager or the cast throws. If canScrollVertically() is true, the
            // line runs vertically at x 0 from the start padding to the end bound; otherwise it
            // runs horizontally at y 0 from the start bound to the total width.
            if (((CarouselLayoutManager)parent.getLayoutManager()).canScrollVertically()) {
                float start = new CarouselBounds((CarouselLayoutManager)parent.getLayoutManager()).getStartPadding();
                float end = new CarouselBounds((CarouselLayoutManager)parent.getLayoutManager()).getEndBound();
                canvas.drawLine(0.0F, start, 0.0F, end, paint2);
            } else {
                canvas.drawLine(new CarouselBounds((CarouselLayoutManager)parent.getLayoutManager()).getStartBound(), 0.0F, new CarouselBounds((CarouselLayoutManager)parent.getLayoutManager()).getTotalWidth(), 0.0F, paint2);
            }
        }
    }
}
