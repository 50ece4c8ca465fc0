/*
 * Stand-in for MapView of the Baidu map SDK (com.baidu.mapapi.map), written from this app's calls
 * of it. It draws no map tiles: a background in the map type's colour, and the chosen point as a
 * dot in the middle with its coordinates.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/** A view showing its BaiduMap: the map type as the background, the chosen point as a dot. */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean satellite = map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE;
        canvas.drawColor(satellite ? Color.rgb(46, 74, 54) : Color.rgb(242, 239, 233));
        MyLocationData point = map.getMyLocationData();
        if (point == null) {
            return;
        }
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float radius = paint.getTextSize() / 2;
        paint.setColor(Color.rgb(51, 133, 255));
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(satellite ? Color.WHITE : Color.DKGRAY);
        canvas.drawText(String.format(Locale.US, "%.6f, %.6f", point.latitude, point.longitude),
                x, y + radius + paint.getTextSize() * 1.5f, paint);
    }
}
