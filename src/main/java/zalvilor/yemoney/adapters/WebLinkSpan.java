/*
 * A link span whose click opens its URL in the app's WebActivity, started from the clicked view's
 * context.
 */
package zalvilor.yemoney.adapters;

import zalvilor.yemoney.WebActivity;

import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

public class WebLinkSpan extends URLSpan {

    public WebLinkSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View view) {

        // open the link inside the app's web screen
        String url = getURL();

        Intent i = new Intent();
        // The URL is passed to the activity under the "murl" extra.
        i.putExtra("murl", url);
        i.setClass(view.getContext(), WebActivity.class);

        view.getContext().startActivity(i);

    }
}
