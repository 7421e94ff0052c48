package zalvilor.yemoney.adapters;

import zalvilor.yemoney.hisabati.data.MessageDialogs;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Sends its fields form-encoded to the address and method in its arguments (see
 * ApiHelper.buildRequestArgs) and hands the answer, or null when the call failed, to the listener
 * with its tag. A failure is also shown as a message.
 */
public class ServerRequestTask extends AsyncTask<String, Void, String> {

    public interface Listener {
        void onTaskDone(String tag, String answer);
    }

    public Listener listener;
    private Context context;
    private HashMap<String, String> postFields;
    private String tag;

    /** progressTitle and progressMessage are not shown: every call passes null. */
    public ServerRequestTask(Context context, HashMap<String, String> postFields, String progressTitle, String progressMessage, String tag) {
        this.context = context;
        this.postFields = postFields;
        this.tag = tag;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : postFields.entrySet()) {
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(args[0]).openConnection();
            connection.setRequestMethod(args[1]);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String answer) {
        if (answer == null)
            MessageDialogs.showMessage(context, "", "تعذر الاتصال بالخادم");
        if (listener != null)
            listener.onTaskDone(tag, answer);
    }
}
