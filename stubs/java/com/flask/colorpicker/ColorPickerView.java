// Stand-in for flask colorpicker (com.flask.colorpicker): a dialog with a colour wheel for picking a colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A square colour wheel of dots: hue goes round the wheel, saturation grows from white at the
 * centre to full colour at the rim, in `density` rings. A touch picks the dot nearest the finger
 * and reports its colour.
 */
public class ColorPickerView extends View {

    /** How the wheel's dots are drawn. FLOWER: dots grow from the centre to the rim. */
    public enum WHEEL_TYPE {
        /**
         * Only FLOWER exists in this stub, and layoutDots ignores the wheel type; the library also
         * has CIRCLE, which draws the dots another way.
         */
        FLOWER
    }

    public int density = 10;
    public WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    public int selectedColor = Color.WHITE;
    public OnColorSelectedListener onColorSelectedListener;

    public float[] dotX = new float[0];
    public float[] dotY = new float[0];
    public float[] dotRadius = new float[0];
    public int[] dotColor = new int[0];

    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        markPaint.setColor(Color.DKGRAY);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        layoutDots();
        invalidate();
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        layoutDots();
        invalidate();
    }

    /** Shows color as the picked one without reporting it. */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (280 * getResources().getDisplayMetrics().density);
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDots();
    }

    /**
     * Places the dots of every ring for the current size and density. Rings are `spacing` apart
     * and the dots of a ring about `spacing` apart along it.
     */
    public void layoutDots() {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        float spacing = size / 2f / density;
        float wheelRadius = spacing * (density - 1);
        int total = 0;
        int[] perRing = new int[density];
        for (int ring = 0; ring < density; ring++) {
            perRing[ring] = ring == 0 ? 1 : Math.max(6, Math.round((float) (2 * Math.PI * ring)));
            total += perRing[ring];
        }
        dotX = new float[total];
        dotY = new float[total];
        dotRadius = new float[total];
        dotColor = new int[total];
        int index = 0;
        float[] hsv = new float[3];
        for (int ring = 0; ring < density; ring++) {
            float t = ring / (float) (density - 1);
            float radius = t * wheelRadius;
            float dot = spacing / 2f * (0.45f + 0.5f * t);
            for (int k = 0; k < perRing[ring]; k++) {
                double angle = 2 * Math.PI * k / perRing[ring];
                dotX[index] = centreX + (float) (Math.cos(angle) * radius);
                dotY[index] = centreY + (float) (Math.sin(angle) * radius);
                dotRadius[index] = dot;
                hsv[0] = (float) Math.toDegrees(angle);
                hsv[1] = t;
                hsv[2] = 1f;
                dotColor[index] = Color.HSVToColor(hsv);
                index++;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < dotColor.length; i++) {
            dotPaint.setColor(dotColor[i]);
            canvas.drawCircle(dotX[i], dotY[i], dotRadius[i], dotPaint);
            if (dotColor[i] == selectedColor) {
                canvas.drawCircle(dotX[i], dotY[i], dotRadius[i] + markPaint.getStrokeWidth(), markPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < dotColor.length; i++) {
            float dx = event.getX() - dotX[i];
            float dy = event.getY() - dotY[i];
            float distance = dx * dx + dy * dy;
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        if (nearest >= 0 && dotColor[nearest] != selectedColor) {
            selectedColor = dotColor[nearest];
            invalidate();
            if (onColorSelectedListener != null) onColorSelectedListener.onColorSelected(selectedColor);
        }
        return true;
    }
}
