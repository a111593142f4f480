/*
 * Works out pixel sizes for a dialog-style window from the current screen, plus basic screen-size
 * and dp/px conversion helpers. The size methods read the full display size and the configuration,
 * apply one scale per side that depends on orientation, and then shrink both sides with
 * computeScale when the smallest width is above 360dp. getAdaptedSize(Context) then enforces a
 * minimum box with clampSize, and getAdaptedWidth caps and floors a single width. No state is kept
 * between calls, so each result reflects the display and orientation at that moment.
 */
package com.dorderex.sdk.android.code.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 屏幕的高和宽的工具
 */
public class ScreenUtils {
    /**
     * Pixel floor for the shorter side. The matching long side is 470 + 185 = 655 px.
     */
    private static final int MIN_SHORT_SIDE = 470;
    private static final int MIN_LONG_SIDE = MIN_SHORT_SIDE + 185;
    //竖屏：即宽是短边，高是长边 375/400
    private static final float PORTRAIT_SCALE = 0.937f;
    //585/800 横屏，即高是短边，宽是长边
    private static final float LANDSCAPE_SCALE = 0.73f;
    //最小的缩放策略 585/900
    private static final float MIN_SCALE = 0.65f;
    /**
     * Smallest-width threshold in dp. At or below it, computeScale leaves both factors at 1.
     */
    private static final float SMALL_WIDTH_DP = 360f;
    /**
     * Width cap in pixels before scaling. getAdaptedWidth applies it only on screens wider than
     * SMALL_WIDTH_DP.
     */
    private static final int MAX_WIDTH_PX = 1012;

    /**
     * 按默认比例计算弹窗尺寸，并保证不小于最小尺寸
     */
    public static int[] getAdaptedSize(Context context) {
        // Uses the default scales and then clamps. If the orientation is neither portrait nor
        // landscape, the size comes back as 0x0, and clampSize turns it into 655x470.
        final int[] size = getAdaptedSize(context, PORTRAIT_SCALE, LANDSCAPE_SCALE);
        return clampSize(size[0], size[1]);
    }

    public static int[] getAdaptedSize(Context context, float portraitScale, float landscapeScale) {
        Configuration configuration = context.getResources().getConfiguration();
        int screenWidth = getRealScreenWidth(context);
        int screenHeight = getRealScreenHeight(context);
        int smallestWidthDp = configuration.smallestScreenWidthDp;
        int wid = 0;
        int hig = 0;
        // In portrait, width takes portraitScale and height takes landscapeScale; in landscape the
        // two are swapped. Example: portrait at 1080x2340 gives 1011x1708 before computeScale.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            wid = (int) (screenWidth * portraitScale);
            hig = (int) (screenHeight * landscapeScale);
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wid = (int) (screenWidth * landscapeScale);
            hig = (int) (screenHeight * portraitScale);
        }
        float[] scale = computeScale(context, smallestWidthDp, screenWidth, screenHeight);
        // A factor of exactly 1 leaves the value untouched. Any other factor is applied with +0.5
        // to round to the nearest pixel. Example: 1080x2340 at sw411dp gives factors 0.876 and
        // 0.719, so 1011x1708 becomes 886x1228.
        wid = scale[0] == 1 ? wid : (int) (wid * scale[0] + 0.5);
        hig = scale[1] == 1 ? hig : (int) (hig * scale[1] + 0.5);
        return new int[]{wid, hig};
    }

    public static int getAdaptedWidth(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int screenWidth = getRealScreenWidth(context);
        int screenHeight = getRealScreenHeight(context);
        int smallestWidthDp = configuration.smallestScreenWidthDp;
        int wid = 0;
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            wid = (int) (screenWidth * PORTRAIT_SCALE);
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, screenHeight is the short side, so the width is always based on the
            // short side in either orientation.
            wid = (int) (screenHeight * PORTRAIT_SCALE);
        }
        // Only the width factor is used here; the height factor is ignored.
        float[] scale = computeScale(context, smallestWidthDp, screenWidth, screenHeight);
        wid = scale[0] == 1 ? wid : (int) (wid * scale[0] + 0.5);
        if (smallestWidthDp > SMALL_WIDTH_DP) {
            // The cap scales with the screen. Example: at sw411dp the factor is 0.876, so the cap
            // is 1012*0.876+0.5, which gives 886 px.
            int expectedWid = (int) (MAX_WIDTH_PX * scale[0] + 0.5);
            wid = wid > expectedWid ? expectedWid : wid;
        }
        // The result is never below 470 px, even after the cap.
        return wid < MIN_SHORT_SIDE ? MIN_SHORT_SIDE : wid;
    }

    /**
     * Returns {widthFactor, heightFactor}. The base factor is 360/smallestWidthDp, and it never
     * goes below 0.65. Example: sw800dp gives 0.45, which becomes 0.65; the floor takes over above
     * roughly 554dp.
     */
    private static float[] computeScale(Context context, int smallestWidthDp, int screenWidth, int screenHeight) {
        float[] scale = new float[]{1, 1};
        if (smallestWidthDp > SMALL_WIDTH_DP) {
            float realScale = (float) screenWidth / screenHeight;
            float baseScale = SMALL_WIDTH_DP / smallestWidthDp;
            baseScale = baseScale < MIN_SCALE ? MIN_SCALE : baseScale;
            // Only an exact 16:9 or 9:16 pixel ratio scales both sides by the same base factor.
            if (realScale == 9f / 16 || realScale == 16f / 9) {
                scale[0] = baseScale;
                scale[1] = baseScale;
            } else {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    scale[0] = baseScale;
                    // The long side is also multiplied by the height a 16:9 screen of this width
                    // would have, divided by the real height. Example: 1080 wide gives 1920, and
                    // 1920/2340 is 0.82, so on screens taller than 16:9 the height shrinks
                    // further.
                    scale[1] = baseScale * (screenWidth * (16f / 9) / screenHeight);
                } else {
                    scale[1] = baseScale;
                    // Landscape mirrors the portrait case: height keeps the base factor and the
                    // width, now the long side, gets the 16:9 adjustment.
                    scale[0] = baseScale * (screenHeight * (16f / 9) / screenWidth);
                }
            }
        }
        return scale;
    }

    private static int[] clampSize(int wwidth, int wheight) {
        int[] defaultSize = new int[2];
        // If either side is below 470, the pair is replaced outright, not raised side by side. The
        // taller-than-wide case gets 470x655, otherwise 655x470. Example: 400x800 becomes 470x655,
        // and 900x300 becomes 655x470.
        if (wwidth < MIN_SHORT_SIDE || wheight < MIN_SHORT_SIDE) {
            if (wwidth < wheight) {
                wwidth = MIN_SHORT_SIDE;
                wheight = MIN_LONG_SIDE;
            } else {
                wwidth = MIN_LONG_SIDE;
                wheight = MIN_SHORT_SIDE;
            }
        }
        defaultSize[0] = wwidth;
        defaultSize[1] = wheight;
        return defaultSize;
    }


    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context mContext) {
        // Reads DisplayMetrics from resources. That value can be smaller than the real-size
        // methods below when system bars take space.
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context mContext) {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 通过Display获取高度
     */
    public static int getRealScreenHeight(Context mContext) {
        // Starts from DisplayMetrics, then on API 14-16 reads getRawHeight and on API 17+ reads
        // getRealSize by reflection. If reflection throws, the metrics height is kept. Below API
        // 14 the metrics value is returned as is.
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int dpi = dm.heightPixels;
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                dpi = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point size = new Point();
                Method mGetRealSize = Display.class.getMethod("getRealSize", Point.class);
                mGetRealSize.invoke(display, size);
                dpi = size.y;
            } catch (Exception e) {

            }
        }
        return dpi;
    }

    /**
     * 通过Display 获取宽度
     */
    public static int getRealScreenWidth(Context mContext) {
        // Same approach as getRealScreenHeight, but it takes the x value of getRealSize or the
        // result of getRawWidth.
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int dpi = dm.widthPixels;
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                dpi = (Integer) mGetRawW.invoke(display);
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point size = new Point();
                Method mGetRealSize = Display.class.getMethod("getRealSize", Point.class);
                mGetRealSize.invoke(display, size);
                dpi = size.x;
            } catch (Exception e) {

            }
        }
        return dpi;
    }

    public static float getDensity(Context mContext) {
        return mContext.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        float density = getDensity(context);
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. Example: 10dp
        // at density 2.75 gives 27.5, plus 0.5 is 28.
        return (int) (dp * density + 0.5);
    }

    public static int pxToDp(Context context, float px) {
        float density = getDensity(context);
        // Uses the same rounding in the other direction. Example: 28px at density 2.75 gives
        // 10.18, which becomes 10.
        return (int) (px / density + 0.5);
    }
}
