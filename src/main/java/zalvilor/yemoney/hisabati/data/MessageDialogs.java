/*
 * Shows a message in a dialog with a title and one button that only closes it; clientsTable
 * mirrors DatabaseHelper's table name.
 */
package zalvilor.yemoney.hisabati.data;

import android.app.AlertDialog;
import android.content.Context;

public class MessageDialogs {

    public static final String clientsTable = DatabaseHelper.clientsTable;

    public static void showMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("موافق", null)
                .show();
    }
}
