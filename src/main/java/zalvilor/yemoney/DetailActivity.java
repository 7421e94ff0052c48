/*
 * Fetches one operation by the opitem_id extra and shows its fields as key: value lines in a
 * single text view, turning web addresses into links handled by WebLinkSpan. The movement method
 * set in onCreate is what lets those spans receive taps.
 */
package zalvilor.yemoney;

import zalvilor.yemoney.adapters.ApiHelper;
import zalvilor.yemoney.adapters.ServerRequestTask;
import zalvilor.yemoney.adapters.WebLinkSpan;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.Map;

/**
 * One operation (opitem_id) fetched from the server; its web addresses open in WebActivity.
 */
public class DetailActivity extends Activity implements ServerRequestTask.Listener {

    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("تفاصيل العملية");
        text = new TextView(this);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        setContentView(text);
        ApiHelper.request(this, "getOpItem", "opitem", "opitem_id", getIntent().getStringExtra("opitem_id"));
    }

    @Override
    public void onTaskDone(String tag, String answer) {
        StringBuilder lines = new StringBuilder();
        // toRow keeps the answer's key order, so the lines follow the server's order; a failed
        // answer gives no lines.
        for (Map.Entry<String, String> field : ApiHelper.toRow(answer).entrySet())
            lines.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
        SpannableString shown = new SpannableString(lines);
        Linkify.addLinks(shown, Linkify.WEB_URLS);
        // Each URLSpan that Linkify made is swapped for a WebLinkSpan over the same range, so a
        // tap goes through WebLinkSpan instead of the default handler.
        for (URLSpan span : shown.getSpans(0, shown.length(), URLSpan.class)) {
            shown.setSpan(new WebLinkSpan(span.getURL()), shown.getSpanStart(span), shown.getSpanEnd(span), 0);
            shown.removeSpan(span);
        }
        text.setText(shown);
    }
}
