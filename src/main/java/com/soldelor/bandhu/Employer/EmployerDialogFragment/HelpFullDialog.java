/*
 * Full-screen dialog that shows a heading and loads a web page, both taken from the "heading" and
 * "help_url" arguments. JavaScript is enabled, link navigation is handled inside its own
 * WebClient, and the cancel icon closes it.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;

public class HelpFullDialog extends BaseDialogFragment implements View.OnClickListener {
    private View rootView;
    TextView heading;
    /**
     * Bundle.getString returns null for a missing key, so these fields can become null and no
     * longer keep their empty defaults.
     */
    String WebUrl = "",Title="";
    WebView webview;
    ImageView img_cancel;

    public static HelpFullDialog newInstance(Bundle bundle) {
        HelpFullDialog f = new HelpFullDialog();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        if(getArguments()!=null){
            WebUrl = getArguments().getString("help_url");
            Title = getArguments().getString("heading");

        }else{
            // Without arguments the dialog asks to dismiss itself straight away in onCreate.
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.employer_setting_help_dialog_layout, container);

        initializeView(rootView);
        return rootView;
    }

    private void initializeView(View rootView) {
        heading = rootView.findViewById(R.id.heading);
        // TextUtils.isEmpty is true for both null and empty text, so a missing heading shows as
        // blank instead of "null".
        heading.setText(!TextUtils.isEmpty(Title)? Title:"");
        webview = rootView.findViewById(R.id.webview);
        img_cancel=rootView.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(this);
        webview.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so link clicks are handled by myWebClient from the
        // very first page.
        webview.setWebViewClient(new myWebClient());
        webview.loadUrl(WebUrl);


    }

    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // keep navigation inside this WebView
            view.loadUrl(url);
            // Returning true after calling loadUrl tells the WebView the app has handled the URL,
            // so the system does not open it anywhere else.
            return true;

        }
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel:
                dismiss();
                break;
        }
    }
}
