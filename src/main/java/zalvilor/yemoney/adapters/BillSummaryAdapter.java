/*
 * Turns each bill-summary map in the backing list into a list row. Each row shows a date range and
 * a multi-line breakdown of amounts per service, ending with a total. Rows are inflated once and
 * then recycled through a holder stored as the view tag, so the view lookups run only on first
 * inflation. Every call rewrites both texts and the stripe colour, because a recycled row still
 * shows its previous item.
 */
package zalvilor.yemoney.adapters;

import zalvilor.yemoney.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BillSummaryAdapter extends ArrayAdapter<HashMap<String, String>> {

    Context context;
    int layoutResourceId;

    ArrayList<HashMap<String, String>> data = null;

    public static class BillSummaryHolder {
        public TextView dateText;
        public TextView summaryText;
    }
    public BillSummaryAdapter(Context mContext, int layoutResourceId, ArrayList<HashMap<String, String>> data) {
        super(mContext, layoutResourceId, data);

        this.context = mContext;
        this.layoutResourceId = layoutResourceId;
        this.data = data;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The position indexes the list given to the constructor, so it must be within that list's
        // size.
        final HashMap<String, String> billSummaryObj = data.get(position);

        View row = convertView;
        final BillSummaryHolder holderItem;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            // Initialize row views
            holderItem = new BillSummaryHolder();

            holderItem.dateText = row.findViewById(R.id.datenote);
            holderItem.summaryText = row.findViewById(R.id.textnote);

            row.setTag(holderItem);

        } else {
            holderItem =  (BillSummaryHolder) row.getTag();
        }


        // Each label is followed by its map value; a missing key gives null, which string
        // concatenation prints as the text "null". Blank lines split the services into three
        // blocks before the total line.
        String strSummary = "موبايل:" + billSummaryObj.get("mobile") + "\n";
        strSummary += "ام تي ان:" + billSummaryObj.get("mtn")+ "\n";
        strSummary += "سبأفون:" + billSummaryObj.get("saba")+ "\n";
        strSummary += "\n";
        strSummary += "واي/" + billSummaryObj.get("why")+ "\n";
        strSummary += "موبايل جملة:" + billSummaryObj.get("mobilej")+ "\n";
        strSummary += "ام تي ان جملة:" + billSummaryObj.get("mtnj")+ "\n";
        strSummary += "\n";
        strSummary += "سبأفون جملة:" + billSummaryObj.get("sabaj")+ "\n";
        strSummary += "الثابت:" + billSummaryObj.get("line")+ "\n";
        strSummary += "الانترنت:" + billSummaryObj.get("adsl")+ "\n";
        strSummary+="\n";
        strSummary += "الإجمالي:" + billSummaryObj.get("sum_amount") + "\n";

        String strdate = billSummaryObj.get("from_date") + " - " + billSummaryObj.get("to_date");

        holderItem.dateText.setText(strdate);
        holderItem.summaryText.setText(strSummary);
        int oddColor = Color.parseColor("#FFE5EDED");
        int evenColor = Color.parseColor("#ffffff");
        // Odd positions get the tinted colour and even ones white, so positions 0, 2 and 4 are
        // white and 1 and 3 are tinted. The colour is set on every bind so a recycled row never
        // keeps a stale stripe.
        row.setBackgroundColor((position % 2 == 1) ? oddColor : evenColor);

        return row;
    }

}
