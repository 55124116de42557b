/*
 * Shows the app's label and version name on a screen with a grey status bar; its left button
 * closes the screen.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;

/**
 * The app's name and version.
 */
public class PA_AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_about);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_grey);
        ((ImageButton) findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        // getPackageInfo throws a checked exception, so the call needs this try even for the app's
        // own package. A failure leaves the version text as the layout set it.
        try {
            ((TextView) findViewById(R.id.tv_version)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
    }
}
