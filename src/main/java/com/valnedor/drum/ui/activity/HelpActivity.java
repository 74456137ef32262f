package com.valnedor.drum.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valnedor.drum.R;

/**
 * Shows the web page of the "URL" extra under the title of the "title" extra.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.img_btn_return_help).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.text_title_help)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_help);
        // Links stay inside this page instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
