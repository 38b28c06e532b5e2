package theme;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.ixmevik.intelligence.library.R;

/**
 * The look of the live screens: the app theme, and a status bar that the video shows through.
 */
public class ThemeUtil {

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    public static void applyStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
