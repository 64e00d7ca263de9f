/*
 * Builds the detail screen for one recommended spot. onCreate reads the spot id from the launch
 * intent and loads the recommend-point JSON asset through loadJson. It passes that text to
 * MarkerData.getRecommendsData and fills the image, name, distance and comment views from the
 * entry with that id, using Japanese only when the default locale equals Locale.JAPAN. The close
 * button finishes the activity.
 */
package com.lorvavo.artifice.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.artifice.himeji.data.MarkerData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

import jp.co.torvefen.himejicastle.R;

/**
 * Shows one recommended spot, chosen by the id that HimejiMapActivity.ShowRecommendActivity
 * passes.
 */
public class RecommendDetailActivity extends Activity {

    /** おすすめスポットID */
    private static final String KEY_RECOMMEND_ID = "Key_Recommend_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_detail);

        // A missing extra gives id 0, so the views keep their layout contents unless some entry
        // has id 0.
        int id = getIntent().getIntExtra(KEY_RECOMMEND_ID, 0);
        // 言語判断（日本対応とする）
        boolean isJapanese = Locale.JAPAN.equals(Locale.getDefault());
        for (MarkerData.RecommendPoint rec : MarkerData.getRecommendsData(loadJson("json/recommendpoint.json"))) {
            // Every entry is checked with no break, so if two entries share the id the last one's
            // texts stay on screen.
            if (rec.id == id) {
                ((ImageView) findViewById(R.id.detail_image)).setImageResource(rec.getImageId(getResources(), getPackageName()));
                ((TextView) findViewById(R.id.detail_name)).setText(rec.getName(isJapanese));
                ((TextView) findViewById(R.id.detail_distance)).setText(rec.getDistance(isJapanese));
                ((TextView) findViewById(R.id.detail_comment)).setText(rec.getComment(isJapanese));
            }
        }

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * assetsのファイルを文字列で読み込む
     */
    private String loadJson(String path) {
        try (InputStream is = getAssets().open(path); Scanner scanner = new Scanner(is, "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // file as one token. An empty asset makes next() throw NoSuchElementException, which
            // this catch does not take.
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so onCreate fails
            // instead of showing a blank screen.
            throw new IllegalStateException(e);
        }
    }
}
