/*
 * Stateless static helpers in three groups: layout and window changes that check the API level
 * before calling platform methods, price text conversions that trim trailing zeros or apply
 * grouped DecimalFormat patterns, and a PackageManager lookup that turns a service Intent into an
 * explicit one. No fields are shared, so the calls are independent and can run in any order.
 */
package com.dorrorel.manager.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ExtraTool {

    /**
     * Measures each adapter item with unspecified specs and writes only params.width, which is one
     * item's width plus horizontal spacing times the item count. With fewer items than col, the
     * column count also drops to the item count. Example: 3 items 100px wide, spacing 10, col 4
     * gives width 330 and 3 columns. Returns early when no adapter is set.
     */
    public static void calGridViewSumWH(int col, GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            return;
        }
        int totalWidth = 0;
        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        View listItem = null;
        for (int i = 0; i < items; i++) {
            listItem = gridViewAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);  //计算子项View 的宽高
            // This is assigned, not added, so after the loop it holds the last item's width plus
            // spacing.
            totalWidth = listItem.getMeasuredWidth() + gridView.getHorizontalSpacing() ;
            // Every col-th item closes a row, so one item height (plus vertical spacing on API
            // 16+) is added per full row.
            if((i+1)%col==0){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    totalHeight += listItem.getMeasuredHeight()+gridView.getVerticalSpacing();
                }else{
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
            // A partial last row still adds one item height without spacing, e.g. 5 items with col
            // 3 at i=4.
            if(i+1 == items && (i+1)%col!=0){
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if(gridViewAdapter.getCount()<col){
            gridView.setNumColumns(gridViewAdapter.getCount());
        }
        params.width = totalWidth * gridViewAdapter.getCount();

        gridView.setLayoutParams(params);
    }

    /**
     * Trims only when a dot appears after index 0: the lazy 0+?$ removes the trailing zero run,
     * then a trailing dot goes, so "12.500" gives "12.5", "3.00" gives "3", and "100" or ".50"
     * stay as they are.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 元转换为分
     *
     * @param yuan 元
     * @return 分
     */
    public static int getYuan2Fen(float yuan) {
        // Float.toString gives the float's short decimal text before the BigDecimal multiply by
        // 100; the product goes back through float, and intValue drops any fraction toward zero.
        return new Float(new BigDecimal(Float.toString(yuan)).multiply(new BigDecimal(Float.toString(100))).floatValue()).intValue();
    }

    /**
     * Returns null unless exactly one installed service matches, so both zero and several matches
     * give null. Otherwise it copies the intent and pins it to that service's package and class
     * name.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * UNSPECIFIED specs let the view take its wanted size, layout places it at the origin with
     * that size, and the result is the view's drawing cache bitmap.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Parses as double and formats with grouping and exactly two decimals, e.g. "1234.5" gives
     * "1,234.50" and "0.5" gives ".50". Zero or negative gives "0.00"; non-numeric text throws
     * NumberFormatException.
     */
    public static String format2DecimalPrices(String prices) {
        DecimalFormat format = new DecimalFormat("#,###.00");
        Double mproductprice = Double.parseDouble(prices);
        return mproductprice > 0 ? format.format(mproductprice) : "0.00";
    }

    public static String formatPrices(String prices) {
        if (prices.indexOf(".") > 0) {
            prices = prices.replaceAll("0+?$", "");//去掉多余的0
            prices = prices.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        // Has no fraction digits, so DecimalFormat rounds with its default HALF_EVEN mode, e.g.
        // "12345.60" gives "12,346".
        DecimalFormat format = new DecimalFormat(",###");
        Double mproductprice = Double.parseDouble(prices);
        return format.format(mproductprice);
    }

    /**
     * On API 23+ the window draws a transparent status bar and lays content beneath it; API 19 to
     * 22 use the translucent flag instead; older versions are left unchanged.
     */
    public static void transparencyBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * 分转换为元
     *
     * @param fen 分
     * @return 元
     */
    public static String fenToYuan(float fen) {
        // BigDecimal.valueOf widens the float to double text, so 250f gives "2.5". Dividing by 100
        // always terminates, so divide without a MathContext does not throw.
        return BigDecimal.valueOf(fen).divide(new BigDecimal(100)).toString();
    }

    /**
     * 设置状态栏颜色（Android 5.0以上）
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // The color resource is resolved and applied only on API 21+; below that the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }
}
