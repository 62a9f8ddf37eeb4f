/*
 * Shows the text of the license.txt asset in a scrollable text view, behind a navigation bar whose
 * back button closes the screen. onCreate reads the whole file once while finding views; if
 * checkProjectorInfo fails, nothing is loaded or wired.
 */
package com.zennolor.controlpj.gui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * LicenseActivityクラスです.
 */
public class LicenseActivity extends ProjectorCheckActivity implements NavigationViewListener {

    /**
     * Header Navigation.
     */
    private NavigationView navigationView = null;

    /**
     * License view.
     */
    private TextView licenseTextView = null;

    /**
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        // When checkProjectorInfo fails, the views are never looked up and no listener is set.
        if (!checkProjectorInfo()) {
            return;
        }

        initUi();
    }

    /**
     * Find views and set listener and initialize the view data.
     */
    private void initUi() {

        //ViewをXMLから取得
        findViews();

        //リスナー登録
        setListeners();
    }

    /**
     * onForegrounded.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * onBackgrounded.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Find views.
     */
    private void findViews() {
        //  ビューの取得
        navigationView = (NavigationView) findViewById(R.id.NavigationView);
        licenseTextView = (TextView) findViewById(R.id.licenseTextView);
        // Marks the text view as multi-line so the line breaks added by readLicenseText are kept.
        licenseTextView.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        //  テキストの読み込み
        final String licenseText = readLicenseText();
        licenseTextView.setText(licenseText);

        //  テキストのスクロール設定
        licenseTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Set listeners.
     */
    private void setListeners() {
        // リスナーをセット
        navigationView.setNavigationViewListener(this);
    }

    /**
     * readLicenseText.
     */
    private String readLicenseText() {

        String result = "";
        InputStream inputStream = null;
        BufferedReader br = null;

        try {
            // Licenseファイルを取得し、内容を文字列に格納
            inputStream = getAssets().open("license.txt");
            // InputStreamReader without a charset decodes the asset with the platform default
            // charset.
            br = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = br.readLine()) != null) {
                // Each line gets "\n" appended, so the text always ends with a line break; an
                // empty asset gives "".
                result += line + "\n";
            }
        } catch (IOException e) {
            // On a read failure the error is only printed, and the lines read so far are returned;
            // if the asset cannot be opened, that is the empty string.
            e.printStackTrace();
        } finally {
            // The reader and the stream are closed in separate try blocks, so a failure closing
            // one still lets the other close.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Back closes the screen without overriding the transition animation.
     */
    @Override
    public void onBackRequested() {

        // Activityを終了
        finish();
    }

    @Override
    public void onRightButtonClicked() {

    }
}
