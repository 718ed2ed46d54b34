/*
 * Static helpers for a clamped percentage, an mm:ss string built from a millisecond count, and
 * showing or hiding the system bars on a decor view according to API level.
 */
package app.util;

import android.os.Build;
import android.view.View;

public class SystemUtils {
    /**
     * Read once when the class loads; setFullScreen branches on it.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    public static int getPercent(long currentSize, long totalSize) {
        int percent = 0;
        // A total of 0 or less gives 0 instead of dividing. For example, 50 of 200 gives 25, and
        // 199 of 200 truncates 99.5 to 99.
        if (totalSize > 0) {
            percent = (int) ((currentSize * 1.0 / totalSize) * 100);
        }
        // Clamped to the range 0 to 100, so 300 of 200 gives 100 and a negative current size gives
        // 0.
        percent = Math.max(0, percent);
        percent = Math.min(percent, 100);
        return percent;
    }

    public static String formatTime(long duration) {
        final StringBuilder builder = new StringBuilder();

        // Treats duration as milliseconds: 125000 gives 2 minutes and 5 seconds, printed as
        // "02:05". Minutes are not capped, so 3600000 prints "60:00", and negative input prints
        // "00:00".
        final long durationMinute = duration / 60000;
        final long durationSecond = duration % 3600000 % 60000 / 1000;
        if (durationMinute >= 10) {
            builder.append(durationMinute);
        } else if (durationMinute > 0) {
            builder.append(0).append(durationMinute);
        } else {
            builder.append(0).append(0);
        }

        builder.append(":");

        if (durationSecond >= 10) {
            builder.append(durationSecond);
        } else if (durationSecond > 0) {
            builder.append(0).append(durationSecond);
        } else {
            builder.append(0).append(0);
        }

        return builder.toString();
    }

    public static void setFullScreen(View decorView, boolean isFull) {
        if (decorView == null) {
            return;
        }
        // When isFull is true the flags are cleared, so both bars show. When it is false the bars
        // are hidden with the strongest flags the API level offers: immersive from 19, fullscreen
        // plus low profile from 16, and low profile alone below that.
        if (isFull) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            if (SystemUtils.sdkVersion >= 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
            } else if (SystemUtils.sdkVersion >= 16) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }
}
