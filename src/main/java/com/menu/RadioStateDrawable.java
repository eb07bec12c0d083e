/*
 * Draws a menu item as a scaled icon centred near the top and a bold grey label centred near the
 * bottom, in a box sized from screen width and display density. The constructor sets the sizes
 * through initParams, then decodes the icon and enlarges it 1.5 times. setShade builds gradient
 * shaders from white or from the stored colours. Alpha and colour filter requests are ignored.
 */
package com.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.util.DensityUtils;

/***
 * 绘制的drawable类，可以绘制图片和文字
 * 
 */
public class RadioStateDrawable extends Drawable {
    private Bitmap bitmap;
    private String label;
    private boolean highlight = false;
    private int containerWidth;// 显示的宽度
    private int containerHeight;// 显示的高度
    /**
     * Label size in pixels, set to 14 times the density.
     */
    private float textSize;
    private Shader shader;
    private Shader textShader;
    private int selectedColor;
    private int unSelectedColor;
    /**
     * About 4 density units in pixels: the icon's top offset, and 1.5 times it lifts the text
     * baseline above the bottom edge.
     */
    private int padding;

    public static final int SHADE_WHITE = 0;
    public static final int SELECTED_COLOR = 11;
    public static final int UN_SELECTED_COLOR = 2;

    private Matrix matrix;
    /**
     * Applied to both axes, so a 32x32 icon becomes 48x48.
     */
    private float ICON_SCALE = 1.5F;
    Context context;

    public RadioStateDrawable(Context context, int pictureRes, String title, boolean isSelected, int drawableWidth) {
    	this.highlight = isSelected;
    	this.context = context;
        label = title;
        initParams();
        Resources r = context.getResources();
        bitmap = BitmapFactory.decodeResource(r, pictureRes);
		matrix = new Matrix();
		matrix.reset();
		matrix.postScale(ICON_SCALE, ICON_SCALE);
		// The matrix yields a scaled copy; true turns on filtering for smoother scaling.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
    
    
    /**
     * 一些参数的初始化
     */
    public void initParams() {
        // A quarter of CarOnlineApp.screenWidth, so 1080 gives 270. At density 2.0 the lines below
        // give height 108, text size 28 and padding 8.
        containerWidth = (int) (CarOnlineApp.screenWidth / 4.0f);
        float density = DensityUtils.getDensity();
        containerHeight = (int) (54 * density);
        textSize = 14 * density;
        padding = (int) (4 * density);
    }

    /**
     * Only SHADE_WHITE assigns the stored colours; the other two cases reuse them, so they read 0
     * until SHADE_WHITE has run. An unknown shade leaves both stops at 0.
     */
    public void setShade(int shade) {
        int[] colors = new int[2];
        switch (shade) {
        case SHADE_WHITE:
            colors[0] = Color.WHITE;
            colors[1] = Color.WHITE;
            selectedColor = Color.WHITE;
            unSelectedColor = Color.WHITE;
            break;
            
        case SELECTED_COLOR:
            colors[0] = selectedColor;
            colors[1] = selectedColor;
            break;
            
        case UN_SELECTED_COLOR:
            colors[0] = unSelectedColor;
            colors[1] = unSelectedColor;
            break;
            
        }
        // Both stops are the same colour, so the gradient spans the icon height as a solid fill,
        // mirrored past its ends.
        shader = new LinearGradient(0, 0, 0, bitmap.getHeight(), colors, null, TileMode.MIRROR);
        
        // The text shader colour follows the highlight flag given to the constructor.
        if (highlight) {
            textShader = new LinearGradient(0, 0, 0, 10, new int[]{selectedColor, selectedColor}, null, TileMode.MIRROR);
        } else {
            textShader = new LinearGradient(0, 0, 0, 10, new int[]{unSelectedColor, unSelectedColor}, null, TileMode.MIRROR);
        }
    }
    
    /**
     * Shrinks the size in steps of 0.3 until the text fits the width, and returns 1 once a step
     * reaches 1 or less. Starting at 2.0 with text that never fits, the steps are 1.7, 1.4, 1.1,
     * then 0.8, so it returns 1.
     */
    private float refitText(String text, float textSize, float containerWidth, Paint textPaint) {
        textPaint.setTextSize(textSize);
        while (textSize > 0.7 && textPaint.measureText(text) > containerWidth) {
            textSize = (float) (textSize - 0.3);
            if (textSize <= 1) {
                return 1;
            }
            textPaint.setTextSize(textSize);
        }
        return textSize;
    }

    @Override
    public void draw(Canvas canvas) {

        // Centring below uses the container width. A 100 px label in a 270 px box starts at 85
        // (integer division), a 48 px icon at 111. The baseline sits at 108 - 12 = 96 at density
        // 2.0.
        int iconWidth = bitmap.getWidth();
        int iconHeight = bitmap.getHeight();
        canvas.drawColor(Color.TRANSPARENT); // 先绘制背景

        Paint textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setFakeBoldText(true); // 文字加粗
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setAntiAlias(true);// 抗锯齿

        // 测量字符宽度
        float[] widthes = new float[label.length()];
        // getTextWidths fills one advance width per character, and the loop below adds them up.
        textPaint.getTextWidths(label, widthes);
        int labelWidth = 0;
        for (int i = 0; i < widthes.length; i++) {
            // The compound assignment truncates to int on each step: widths 10.6 and 10.6 give 10,
            // then 20.
            labelWidth += widthes[i];
        }

        // 绘制文字
        canvas.drawText(label, (containerWidth - labelWidth) / 2, containerHeight - padding * 1.5f, textPaint);
        // 绘制icon
        canvas.drawBitmap(bitmap, (containerWidth - iconWidth) / 2f, padding, textPaint);

    }

    @Override
    public void setAlpha(int alpha) {
        // nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // nothing
    }

    @Override
    public int getOpacity() {
        // UNKNOWN tells the framework nothing about this drawable's transparency.
        return PixelFormat.UNKNOWN;
    }

}
