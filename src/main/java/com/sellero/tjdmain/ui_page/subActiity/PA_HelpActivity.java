/*
 * Shows the help page in a WebView, choosing the page from the device language, and closes when
 * the back button is tapped. A language among the fourteen codes that have their own constant
 * loads that language's page, and any other language falls back to English. Links tapped on the
 * page open inside the same WebView.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.sellero.zzaro.R;

public class PA_HelpActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "PA_HelpActivity";

    private Activity mActivity;

    private ImageButton IBtn_left;

    private WebView webview_help;

    /**
     * Every help page sits under the server's address (the "app.server" setting), with one file
     * per language code.
     */
    private static final String EXTRANET = com.melroRen.tjdmain.Constants.EXTRANET;
    /**
     * Each URL is EXTRANET plus "/helps/Help_" plus the language code plus ".html", e.g. "de"
     * gives EXTRANET + "/helps/Help_de.html".
     */
    private static final String HELPURL_zh = EXTRANET + "/helps/Help_zh.html";//help_zh
    private static final String HELPURL_en = EXTRANET + "/helps/Help_en.html";//help_en
    private static final String HELPURL_de = EXTRANET + "/helps/Help_de.html";//help_de
    private static final String HELPURL_tr = EXTRANET + "/helps/Help_tr.html";//help_tr
    private static final String HELPURL_ja = EXTRANET + "/helps/Help_ja.html";//help_ja
    private static final String HELPURL_es = EXTRANET + "/helps/Help_es.html";//help_es
    private static final String HELPURL_ru = EXTRANET + "/helps/Help_ru.html";//help_ru
    private static final String HELPURL_fi = EXTRANET + "/helps/Help_fi.html";//help_fi
    private static final String HELPURL_fr = EXTRANET + "/helps/Help_fr.html";//help_fr
    private static final String HELPURL_ko = EXTRANET + "/helps/Help_ko.html";//help_ko
    private static final String HELPURL_ms = EXTRANET + "/helps/Help_ms.html";//help_ms
    private static final String HELPURL_in = EXTRANET + "/helps/Help_in.html";//help_in
    private static final String HELPURL_ar = EXTRANET + "/helps/Help_ar.html";//help_ar
    private static final String HELPURL_pl = EXTRANET + "/helps/Help_pl.html";//help_pl

    /**
     * Filled once in init_View and only used to choose the page.
     */
    private String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa__help);
        Log.e(TAG, "onCreate()------->");
        init_View();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart()------->");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume()------->");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop()------->");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy()------->");
    }

    public void init_View(){
        mActivity = this;
        IBtn_left = (ImageButton) findViewById(R.id.Ibtn_left);
        IBtn_left.setOnClickListener(this);

        webview_help = (WebView)findViewById(R.id.webview_help);
        // After loading the URL in the same view, returning true stops the link from being handed
        // to another app.
        webview_help.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在ｗｅｂview上打开链接
                view.loadUrl(url);
                return true;
            }
        });

        // getLanguage gives only the language code without a region, so every Chinese locale,
        // whatever its country, loads the zh page.
        language = getResources().getConfiguration().locale.getLanguage();
        Log.i(TAG, "language---->：" + language);
        if(language.equals("zh")){
            webview_help.loadUrl(HELPURL_zh);
        }else if(language.equals("en")) {
            webview_help.loadUrl(HELPURL_en);
        }else if(language.equals("fr")){
            webview_help.loadUrl(HELPURL_fr);
        }else if(language.equals("tr")){
            webview_help.loadUrl(HELPURL_tr);
        }else if(language.equals("ja")){
            webview_help.loadUrl(HELPURL_ja);
        }else if(language.equals("es")){
            webview_help.loadUrl(HELPURL_es);
        }else if(language.equals("ru")){
            webview_help.loadUrl(HELPURL_ru);
        }else if(language.equals("de")) {
            webview_help.loadUrl(HELPURL_de);
        }else if(language.equals("fi")) {
            webview_help.loadUrl(HELPURL_fi);
        }else if(language.equals("ko")){
            webview_help.loadUrl(HELPURL_ko);
        }else if(language.equals("ms")){
            webview_help.loadUrl(HELPURL_ms);
        }else if(language.equals("in")){
            webview_help.loadUrl(HELPURL_in);
        }else if(language.equals("ar")){
            webview_help.loadUrl(HELPURL_ar);
        }else if(language.equals("pl")){
            webview_help.loadUrl(HELPURL_pl);
        }else {
            webview_help.loadUrl(HELPURL_en);
        }

    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The back button is the only view with this click listener, so its id is the only case
        // handled.
        if (id == R.id.Ibtn_left) {
            mActivity.finish();
        }
    }
}
