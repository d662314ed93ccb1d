package com.meldanor.speedgo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.ProductEditTabActivity;
import com.meldanor.speedgo.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 상세페이지편집: the product's detail HTML in an editable web view. On save, ProductEditTabActivity
 * calls getData() once the page has loaded; the edited HTML goes into its return_contents and the
 * save continues with checkData().
 */
public class DetailPageEditFragment extends AppFragment {
    public WebView mWeb;
    // True once the web view has finished loading the current contents.
    public boolean isLoadUrlFinish = false;
    CheckBox checkbox_contents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_page_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkbox_contents = view.findViewById(R.id.checkbox_contents);
        mWeb = view.findViewById(R.id.web_view);
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isLoadUrlFinish = true;
            }
        });

        // The arguments hold the contents the activity had when the page was created; later
        // loads come through reSetData.
        Bundle bundle = getArguments();
        if (bundle != null) {
            reSetData(bundle.getString("contents"), bundle.getString("contentsSwitch"));
        }
    }

    /**
     * Shows contents (HTML) for editing, and the contents switch as its box ("1" checks it).
     */
    public void reSetData(String contents, String contentsSwitch) {
        checkbox_contents.setChecked("1".equals(contentsSwitch));
        isLoadUrlFinish = false;
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><style>img{max-width:100%;}</style></head>"
                + "<body contenteditable=\"true\">" + (contents == null ? "" : contents) + "</body></html>";
        mWeb.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Reads the edited HTML from the page and hands it to the activity's save.
     */
    public void getData() {
        mWeb.evaluateJavascript("document.body.innerHTML", value -> {
            ProductEditTabActivity activity = (ProductEditTabActivity) getActivity();
            if (activity == null) return;
            try {
                // The script result arrives JSON-encoded, e.g. "\"<p>a</p>\"".
                Object html = new JSONTokener(value).nextValue();
                if (html instanceof String) activity.return_contents = (String) html;
            } catch (JSONException e) {
                LogUtils.error(e.getMessage());
            }
            activity.checkData();
        });
    }
}
