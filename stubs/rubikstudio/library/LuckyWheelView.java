// Stand-in for the prize wheel widget's library (not served on Maven Central): draws the slices in
// their colours with their texts, spins to a target slice and reports it 1-based.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<LuckyItem> items = new ArrayList<>();
    private int textColor;
    private int round = 1;
    private boolean spinning;
    private LuckyRoundItemSelectedListener listener;

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLuckyWheelTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setData(List<LuckyItem> data) {
        items = data;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    private float sweep() {
        return 360f / items.size();
    }

    /**
     * Turns clockwise {@code round} whole turns and on until slice {@code index} (0-based) is under
     * the top, then reports {@code index + 1}. Ignored while a spin is still running.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        if (spinning || items.isEmpty()) {
            return;
        }
        spinning = true;
        float now = getRotation();
        float target = now - now % 360 + round * 360 + (360 - index * sweep()) % 360;
        animate().rotation(target).setDuration(round * 500L).setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        spinning = false;
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index + 1);
                        }
                    }
                });
    }

    /** Slice i is centred at i slices clockwise from the top. */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(radius / 8);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(items.get(i).color);
            canvas.drawArc(oval, -90 - sweep() / 2 + i * sweep(), sweep(), true, paint);
            canvas.save();
            canvas.rotate(i * sweep(), cx, cy);
            paint.setColor(textColor);
            canvas.drawText(items.get(i).text, cx, cy - radius * 0.7f, paint);
            canvas.restore();
        }
    }
}
