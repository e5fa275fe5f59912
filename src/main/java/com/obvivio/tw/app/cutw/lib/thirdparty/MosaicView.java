/*
 * Touch points are mapped from view coordinates back to bitmap pixels with the same scale and
 * centring offsets that onDraw applies, so a cell lands under the finger. Each crossed cell is
 * stored once as a grid coordinate in a set, and drawCells turns the set into filled squares both
 * on screen and in save. save works on a copy, so the decoded picture itself is never painted on.
 * Touches are ignored until a picture is set, mode is PATH and effect is GRID.
 */
package com.obvivio.tw.app.cutw.lib.thirdparty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

/**
 * Shows the picture of setSrcPath scaled to fit; in Mode.PATH a finger drag paints every grid cell
 * it crosses in the mosaic colour, and save writes the picture with those cells to the out path.
 */
public class MosaicView extends View {
    public enum Effect { GRID }
    public enum Mode { PATH }

    /** Cell size in bitmap pixels. */
    private static final int GRID_SIZE = 30;

    private Bitmap bitmap;
    private String s_outPath;
    private Effect effect;
    private Mode mode;
    private Paint paint = new Paint();
    /**
     * Grid coordinates, not pixels: Point (2, 1) covers bitmap pixels 60 to 89 across and 30 to 59
     * down, and equal Points collapse in the set.
     */
    private HashSet<Point> cells = new HashSet<Point>();
    /** The last touched point in bitmap pixels. */
    private float f_lastX, f_lastY;

    public MosaicView(Context context) {
        super(context);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A failed decode leaves bitmap null, which stops drawing, touch and save; cells marked on an
     * earlier picture are kept.
     */
    public void setSrcPath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        invalidate();
    }

    public void setOutPath(String path) {
        s_outPath = path;
    }

    public void clear() {
        cells.clear();
        invalidate();
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public void setMosaicColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * The smaller ratio fits the whole picture: a 600x300 bitmap in a 300x300 view gives min(0.5,
     * 1.0) = 0.5, drawn 300x150 with offsetY 75.
     */
    private float scale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private float offsetX() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        canvas.save();
        canvas.translate(offsetX(), offsetY());
        canvas.scale(scale(), scale());
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawCells(canvas);
        canvas.restore();
    }

    private void drawCells(Canvas canvas) {
        // Cells in the last row or column can reach past the bitmap edge; clipping keeps them off
        // the letterbox area.
        canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (Point cell : cells)
            canvas.drawRect(cell.x * GRID_SIZE, cell.y * GRID_SIZE, (cell.x + 1) * GRID_SIZE, (cell.y + 1) * GRID_SIZE, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views, and the rest of that gesture is not
        // delivered here.
        if (bitmap == null || mode != Mode.PATH || effect != Effect.GRID) return false;
        float x = (event.getX() - offsetX()) / scale();
        float y = (event.getY() - offsetY()) / scale();
        // A new press starts the walk at the press point itself, so no line joins it to the end of
        // the previous drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            f_lastX = x;
            f_lastY = y;
        }
        // Walks from the last point in steps of at most one bitmap pixel, so no crossed cell is
        // skipped between two touch samples.
        int steps = (int) Math.ceil(Math.max(Math.abs(x - f_lastX), Math.abs(y - f_lastY))) + 1;
        // Example: a move from (0, 0) to (10, 4) gives steps 11 and twelve samples about 0.9
        // pixels apart.
        for (int i = 0; i <= steps; i++) {
            float px = f_lastX + (x - f_lastX) * i / steps;
            float py = f_lastY + (y - f_lastY) * i / steps;
            // Samples outside the picture, over the letterbox, are dropped rather than clamped to
            // the edge.
            if (px >= 0 && py >= 0 && px < bitmap.getWidth() && py < bitmap.getHeight())
                cells.add(new Point((int) (px / GRID_SIZE), (int) (py / GRID_SIZE)));
        }
        f_lastX = x;
        f_lastY = y;
        invalidate();
        return true;
    }

    public boolean save() {
        if (bitmap == null || s_outPath == null) return false;
        // Cells are drawn on a mutable ARGB_8888 copy, so the shown bitmap stays unmarked and save
        // can run again after more drawing.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawCells(new Canvas(out));
        try {
            FileOutputStream stream = new FileOutputStream(s_outPath);
            // The result is compress's own, false when encoding fails; an IOException from opening
            // or closing the file also gives false.
            boolean saved = out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
