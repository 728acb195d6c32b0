/*
 * Full-screen splash dialog that the user cannot cancel; dismissAfterDelay schedules its closing.
 * onCreate must run, which means the dialog must be shown, before dismissAfterDelay is called,
 * because splashLogo is only found there.
 */
package com.caltavo.standalone.ui.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.caltavo.standalone.api.SplashDismissCallBack;
import com.caltavo.standalone.util.ResourceLoader;

public class SplashDialog extends AlertDialog {

    Activity activity;
    private ImageView splashLogo;

    public SplashDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int splashView = ResourceLoader.getResId(activity, "layout", "qq5_splash_dialog_layout");
        View view = LayoutInflater.from(activity).inflate(splashView, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        assert window != null;
        WindowManager.LayoutParams params = window.getAttributes();
        // Edits the window's attribute object to ask for a window that fills the screen both ways,
        // centered.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        View decor = window.getDecorView();
        // A transparent decor view with no padding lets the layout's own look reach the window
        // edges.
        decor.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        decor.setPadding(0, 0, 0, 0);

        splashLogo = (ImageView) findViewById(ResourceLoader.getResId(activity, "id", "splash_logo"));
    }

    public void dismissAfterDelay(SplashDismissCallBack callBack) {
        // Posting on splashLogo runs SplashDismissTask on the UI thread after 2000 ms, that is,
        // two seconds.
        splashLogo.postDelayed(new SplashDismissTask(this, callBack), 2000);
    }
}
