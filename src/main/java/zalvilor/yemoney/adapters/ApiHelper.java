package zalvilor.yemoney.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The server's address and key, the signed-in client, and the calls every screen makes.
 */
public class ApiHelper {

    /** The server; the system property yemoney.server sets it, and it points at this machine by default. */
    public static String baseUrl = System.getProperty("yemoney.server", "http://127.0.0.1:8080/");
    public static String imageBaseUrl = baseUrl + "img";
    public static String apiKey = "yemoney-android";

    /** The request's full address and its method, as ServerRequestTask takes them. */
    public static String[] buildRequestArgs(String path, String method) {
        return new String[]{baseUrl + path, method};
    }

    /** The signed-in client's fields. Sign-in stores them in the "client" preferences. */
    public static HashMap<String, String> getClientData(Context context) {
        HashMap<String, String> data = new HashMap<>();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences("client", Context.MODE_PRIVATE).getAll().entrySet()) {
            data.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return data;
    }

    public static boolean isValidId(String id) {
        return id.matches("[0-9]+");
    }

    public static void showConfirmDialog(Context context, String message, final Callable onYes, final Callable onNo) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("موافق", answer(onYes))
                .setNegativeButton("الغاء", answer(onNo))
                .show();
    }

    private static DialogInterface.OnClickListener answer(final Callable callable) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (callable != null)
                        callable.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    /**
     * Posts android/name with the signed-in client, the key and the given name, value pairs; the
     * answer goes to the screen, which is the task's listener, under tag.
     */
    public static void request(Context context, String name, String tag, String... pairs) {
        HashMap<String, String> postFields = new HashMap<>();
        postFields.put("client_id", getClientData(context).get("client_id"));
        postFields.put("key", apiKey);
        for (int i = 0; i < pairs.length; i += 2)
            postFields.put(pairs[i], pairs[i + 1]);
        ServerRequestTask task = new ServerRequestTask(context, postFields, null, null, tag);
        task.listener = (ServerRequestTask.Listener) context;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, buildRequestArgs("android/" + name, "POST"));
    }

    /** A JSON array answer as rows; a failed or broken answer gives the rows read so far. */
    @SuppressWarnings("unchecked")
    public static <T extends HashMap<String, String>> ArrayList<T> toRows(String answer) {
        ArrayList<T> rows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(answer);
            for (int i = 0; i < array.length(); i++)
                rows.add((T) toRow(array.getJSONObject(i).toString()));
        } catch (Exception e) {
            // no more rows
        }
        return rows;
    }

    /** A JSON object answer as one row; a failed or broken answer gives an empty row. */
    public static LinkedHashMap<String, String> toRow(String answer) {
        LinkedHashMap<String, String> row = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(answer);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                row.put(key, object.getString(key));
            }
        } catch (Exception e) {
            // no fields
        }
        return row;
    }
}
