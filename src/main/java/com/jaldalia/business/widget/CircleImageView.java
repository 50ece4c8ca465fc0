/*
 * Draws its image as an antialiased circle filled through a BitmapShader, with an optional stroked
 * ring as a border, and only supports centre-crop scaling. Each way of setting the image converts
 * it to a Bitmap and calls initShader. initShader also runs on size and border-width changes, and
 * rebuilds the paints, the radii and the shader matrix from the current view size. ImageView's
 * constructor can set a drawable before this class's constructor body runs, so initShader defers
 * itself through pendingSetup until the view is marked initialized. name, angle and position are
 * plain stored values that do not affect drawing.
 */
package com.jaldalia.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaldalia.business.R;

public class CircleImageView extends ImageView {
    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final RectF innerRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint fillPaint = new Paint();
    private final Paint borderPaint = new Paint();

    private Bitmap image;
    private BitmapShader shader;

    private int imageWidth, imageHeight;
    private float fillRadius, borderRadius;
    private int borderColor = Color.WHITE;
    private int borderWidth = 0;

    private boolean initialized;
    private boolean pendingSetup;

    private String name;

    private float angle = 0f;

    private int position = 0;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        super.setScaleType(DEFAULT_SCALE_TYPE);

        // Index 0 of the styleable is read as the border width in pixels (default 0), and index 1
        // as the border colour (default white).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);

        borderWidth = a.getDimensionPixelSize(0, 0);
        borderColor = a.getColor(1, Color.WHITE);

        a.recycle();

        initialized = true;

        // Replays an initShader that was requested while ImageView's constructor set the image.
        if (pendingSetup) {
            initShader();
            pendingSetup = false;
        }
    }

    /**
     * @param drawable drawable来源
     * @return Bitmap图片
     */
    private Bitmap toBitmap(Drawable drawable) {

        // A BitmapDrawable returns its own bitmap. A ColorDrawable is drawn into a 1x1 bitmap,
        // which the clamping shader spreads into a solid circle. Other drawables are drawn at
        // their intrinsic size, at least 1x1, so a size of -1 still works. On OutOfMemoryError the
        // result is null and nothing is drawn.
        Bitmap bitmap = null;

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap created;
                    if (drawable instanceof ColorDrawable) {
                        created = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                    } else {
                        created = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), BITMAP_CONFIG);
                    }

                    Canvas canvas = new Canvas(created);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = created;
                } catch (OutOfMemoryError e) {

                }
            }
        }

        return bitmap;

    }

    /**
     * 初始化Shader
     */
    private void initShader() {
        if (!initialized) {
            pendingSetup = true;
            return;
        }

        if (image == null) {
            return;
        }

        // CLAMP repeats the edge pixels beyond the bitmap, covering any area the scaled image
        // leaves bare.
        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        fillPaint.setAntiAlias(true);
        fillPaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        imageHeight = image.getHeight();
        imageWidth = image.getWidth();

        // 获取宽高
        viewRect.set(0, 0, getWidth(), getHeight());

        // The ring's radius is inset by half the stroke so that the whole stroke stays inside the
        // view. Example: a 100x80 view with border 4 gives borderRadius min(38, 48) = 38, an inner
        // rect of 92x72 and fillRadius 36.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
        innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);

        fillRadius = Math.min(innerRect.height() / 2.0f, innerRect.width() / 2.0f);

        updateMatrix();
        invalidate();
    }

    /**
     * 更新矩阵
     */
    private void updateMatrix() {

        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios without dividing. A relatively wider image is scaled to the inner
        // height and centred horizontally; otherwise it is scaled to the inner width and centred
        // vertically. Example: a 200x100 image in a 92x72 rect: 200*72 > 92*100, so scale is 0.72,
        // scaled width 144 and dx -26.
        if (imageWidth * innerRect.height() > innerRect.width() * imageHeight) {
            scale = innerRect.height() / (float) imageHeight;
            dx = (innerRect.width() - imageWidth * scale) * 0.5f;
        } else {
            scale = innerRect.width() / (float) imageWidth;
            dy = (innerRect.height() - imageHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Adding 0.5 and casting to int snaps the offsets to whole pixels. borderWidth then moves
        // the image to innerRect's origin.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    public float getAngle() {
        return this.angle;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public String getName() {
        return this.name;
    }


    public int getPosition() {
        return this.position;
    }


    @Override
    public ImageView.ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draw is never called, so only the two circles appear, and nothing at all
        // until a bitmap exists.
        if (image == null) {
            return;
        }

        // Integer halves of the size give the centre; the ring is drawn over the fill.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, fillRadius, fillPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initShader();
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setBorderColor(int borderColor) {
        // Only the paint colour changes, so a redraw is enough without rebuilding the shader.
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // Border width affects both radii and the matrix offset, so everything is rebuilt.
        initShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        image = bm;
        initShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        image = toBitmap(drawable);
        initShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        image = toBitmap(getDrawable());
        initShader();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Centre crop itself is accepted as a no-op, since getScaleType always reports it.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
