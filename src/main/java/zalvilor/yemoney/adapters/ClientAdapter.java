/*
 * Binds each client map in the list to a row showing the trade name, the name and phone, an avatar
 * image or an initial letter, and a set of action buttons. It also lets the user copy the client
 * into the local accounting database. getView reuses rows through a holder kept as the view tag,
 * fills the texts and packs client fields into button tags joined by '@'. It picks which of the
 * activate and deactivate buttons shows and loads the picture through ImageLoader. Each bind also
 * queries the DatabaseHelper opened in the constructor to decide whether the add-account button
 * shows.
 */
package zalvilor.yemoney.adapters;

import zalvilor.yemoney.R;
import zalvilor.yemoney.images.ImageLoader;
import zalvilor.yemoney.hisabati.data.DatabaseHelper;
import zalvilor.yemoney.hisabati.data.MessageDialogs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ClientAdapter extends ArrayAdapter<LinkedHashMap<String,String>> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<LinkedHashMap<String,String>> clients;
    private String filter = "-1";
    ImageLoader imageLoader;
    public DatabaseHelper db;

    private class ClientHolder {
        private TextView tradeNameText;
        private TextView descText;
        private ImageView roundedImage;

        private TextView iconText;

        private Button setDeviceButton;
        private Button activateButton;
        private Button resetPassButton;
        private Button infoButton;
        private Button unactivateButton;
        private Button transferButton;
        private Button reportButton;
        private Button addAccountButton;
    }

    public ClientAdapter(Context mContext, int layoutResourceId, ArrayList<LinkedHashMap<String, String>> clientList, String filter) {

        super(mContext, layoutResourceId, clientList);

        this.context= mContext;
        this.layoutResourceId = layoutResourceId;
        this.clients = clientList;
        this.filter = filter;
        // One image loader and one database helper are created per adapter and shared by every row
        // it binds.
        imageLoader = new ImageLoader(mContext);

        this.db = new DatabaseHelper(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        final ClientHolder clientHolder;

        if (row == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            clientHolder = new ClientHolder();

            clientHolder.tradeNameText = row.findViewById(R.id.tradename);

            clientHolder.descText = row.findViewById(R.id.desc);

            clientHolder.roundedImage = row.findViewById(R.id.roundedImageView);

            clientHolder.iconText = row.findViewById(R.id.icon);

            clientHolder.setDeviceButton = row.findViewById(R.id.setdevicebtn);

            clientHolder.activateButton = row.findViewById(R.id.activatebtn);

            clientHolder.resetPassButton = row.findViewById(R.id.rstpassbtn);

            clientHolder.infoButton = row.findViewById(R.id.infobtn);

            clientHolder.unactivateButton = row.findViewById(R.id.unactivatebtn);

            clientHolder.transferButton = row.findViewById(R.id.btntransf);

            clientHolder.reportButton = row.findViewById(R.id.btnreport);

            clientHolder.addAccountButton = row.findViewById(R.id.btnaddmohasbi);

            // The holder rides on the row as its tag, so recycled rows skip all the findViewById
            // lookups.
            row.setTag(clientHolder);

        } else {
            clientHolder = (ClientHolder) row.getTag();
        }

        clientHolder.tradeNameText.setText(clients.get(position).get("name_f"));

        clientHolder.descText.setText(clients.get(position).get("name")+ " الموبايل: " + clients.get(position).get("tel"));

        String path = clients.get(position).get("path_img");
        String clientName = clients.get(position).get("name");
        String clientTradeName = clients.get(position).get("name_f");
        // The first character becomes the fallback icon letter, so name_f must be non-null and
        // non-empty for the row to bind.
        String clientTradeNameFirst = clientTradeName.substring(0,1);

        String clientId = clients.get(position).get("client_id");
        String clientTel = clients.get(position).get("tel");
        String clientEmail = clients.get(position).get("email");
        String clientNotes = clients.get(position).get("notes");
        String clientActive =  clients.get(position).get("active");
        String deviceNumber = clients.get(position).get("device_number");

        // Only an active value of exactly "1" shows the active status text; anything else shows
        // the inactive one, and the value must not be null.
        String clientActiveStatus = "غير فعال";
        if(clientActive.equals("1"))
            clientActiveStatus = "فعال";

        // client info lines, separated by '@'
        String multilines_info = "رقم الحساب: " + clientId +
                "@"+"الاسم الرباعي: " + clientName +
                "@"+"الاسم التجاري: " + clientTradeName +
                "@"+ " الموبايل: " + clientTel +
                "@"+"اسم الدخول: " + clientEmail +
                "@"+"العنوان: " + clientNotes +
                "@"+"الحالة: " + clientActiveStatus+
                "@"+"ارقام الاجهزة المصرحة:" + deviceNumber;

        clientHolder.infoButton.setTag(multilines_info);

        clientHolder.iconText.setText(clientTradeNameFirst);

        // Button tags carry the values a click needs as '@'-joined text. For example, client id 15
        // with active "0" gives "15@0@act" on the activate button, and the trailing act or unact
        // marks which button the tag belongs to.
        clientHolder.setDeviceButton.setTag(clientName + "@" + clientId + "@" + deviceNumber);
        clientHolder.activateButton.setTag(clientId + "@" + clientActive+"@act");
        clientHolder.unactivateButton.setTag(clientId + "@" + clientActive+"@unact");
        clientHolder.resetPassButton.setTag(clientId);
        clientHolder.transferButton.setTag(clientId);

        String report_data = clientId + "@" + clientName+"/ "+clientTradeName ;
        clientHolder.reportButton.setTag(report_data);

        // Only "0" shows the activate button; any other value, including values other than "1",
        // shows the deactivate button, so exactly one of the two is visible.
        if (clientActive.equals("0")) {
            clientHolder.activateButton.setVisibility(View.VISIBLE);
            clientHolder.unactivateButton.setVisibility(View.GONE);
        } else {
            clientHolder.activateButton.setVisibility(View.GONE);
            clientHolder.unactivateButton.setVisibility(View.VISIBLE);
        }

        // A picture is shown only for a non-null, non-empty path containing "jpg". Every '@' and
        // every ".." is removed before the base URL is prefixed, so "../up/a.jpg" becomes
        // "/up/a.jpg"; otherwise the initial letter takes the image's place.
        if(!path.equals("") && path.contains("jpg")) {

            String img_url = path.replace("@", "").replace("..", "");
            imageLoader.displayImage(ApiHelper.imageBaseUrl + img_url, clientHolder.roundedImage);

            clientHolder.roundedImage.setVisibility(View.VISIBLE);
            clientHolder.iconText.setVisibility(View.GONE);

        } else {
            clientHolder.roundedImage.setVisibility(View.GONE);
            clientHolder.iconText.setVisibility(View.VISIBLE);
        }
        int oddColor = Color.parseColor("#f9f9f9");
        int evenColor = Color.parseColor("#ffffff");
        // Odd positions get light grey and even ones white, reapplied on each bind so recycled
        // rows are restriped.
        row.setBackgroundColor((position % 2 == 1) ? oddColor : evenColor);

        // A local client whose client_link equals this client id means the client was already
        // added, so the add button hides. The id is escaped as an SQL literal, and this count
        // query runs for every bound row.
        String check_account =  "select id from "+db.clientsTable+" where client_link="+DatabaseUtils.sqlEscapeString(clientId);
        if(db.getCount(check_account) > 0) {
            clientHolder.addAccountButton.setVisibility(View.GONE);
        } else {
            clientHolder.addAccountButton.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item, and it captures the final position of the item just bound.
        clientHolder.addAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContentValues values = new ContentValues();
                values.put("client_name", clients.get(position).get("name"));
                values.put("client_tel", clients.get(position).get("tel"));
                values.put("client_address", clients.get(position).get("notes"));
                // The creation date is the current day formatted as year-month-day text.
                values.put("date_created", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

                values.put("client_link", clients.get(position).get("client_id"));
                values.put("client_trade_name", clients.get(position).get("name_f"));

                // Duplicates are detected by exact client name rather than by link, so a different
                // client sharing a name is refused. A null or empty result counts as no duplicate.
                String quotedName = DatabaseUtils.sqlEscapeString(clients.get(position).get("name"));
                String sql = "select id from "+ MessageDialogs.clientsTable + " where client_name=" + quotedName;
                ArrayList<HashMap<String, String>> result =  db.select(sql);

                if (result != null && result.size() > 0) {

                    String message = "اسم العميل موجود مسبقاً!";

                    MessageDialogs.showMessage(context, "", message);

                } else {

                    // On a successful insert the button hides at once, which matches what the link
                    // check will find on the next bind.
                    if(db.insert(values, MessageDialogs.clientsTable)) {

                        String message = "تمت عملية اضافة العميل الى التطبيق المحاسبي بنجاح";
                        MessageDialogs.showMessage(context, "", message);
                        clientHolder.addAccountButton.setVisibility(View.GONE);

                    } else {
                        String message = "لم تتم عملية الاضافة بنجاح";
                        MessageDialogs.showMessage(context, "", message);
                    }
                }

            }
        });

        return row;
    }

}
