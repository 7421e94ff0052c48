/*
 * Lists one client's bill summaries. onCreate binds an empty bills list to the adapter and asks
 * the server for getBills with the cid extra, and onTaskDone appends the parsed rows and rebinds.
 * Rows are only appended, never cleared, so each answer adds to what is already shown.
 */
package zalvilor.yemoney;

import zalvilor.yemoney.adapters.ApiHelper;
import zalvilor.yemoney.adapters.BillSummaryAdapter;
import zalvilor.yemoney.adapters.ServerRequestTask;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One client's bill summaries (extras cid and title), one row a period.
 */
public class BillsActivity extends Activity implements ServerRequestTask.Listener {

    ArrayList<HashMap<String, String>> bills = new ArrayList<>();
    BillSummaryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        adapter = new BillSummaryAdapter(this, R.layout.row_bill, bills);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
        ApiHelper.request(this, "getBills", "bills", "cid", getIntent().getStringExtra("cid"));
    }

    @Override
    public void onTaskDone(String tag, String answer) {
        // A failed call gives null, which toRows turns into no rows, so the list stays as it was.
        bills.addAll(ApiHelper.<HashMap<String, String>>toRows(answer));
        adapter.notifyDataSetChanged();
    }
}
