/*
 * Shows Myanmar kyat exchange rates for up to fifteen currencies in a swipeable list, and converts
 * amounts in either direction. onCreate wires the views and calls refresh(), which fetches a rates
 * JSON document through the app-wide Volley queue. On success list() parses it, caches it in
 * SharedPreferences and rebuilds the rows. On failure the last cached document or the embedded
 * fallback is parsed instead. The static Rate array, the sign array and the "usd"…"krw" visibility
 * preferences are all indexed by the same 0–14 type number that each MoneyData row carries. list()
 * and insert() filter rows by those preferences, the dialogs rewrite rows of money in place, and
 * load() rebinds the adapter after every change.
 */
package com.obtelio.mmcurrency;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obtelio.mmcurrency.swipe.SwipeMenu;
import com.obtelio.mmcurrency.swipe.SwipeMenuCreator;
import com.obtelio.mmcurrency.swipe.SwipeMenuItem;
import com.obtelio.mmcurrency.swipe.SwipeMenuListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets a pull on swipeRefreshLayout reach onRefresh(), which
 * repeats the same network fetch as startup.
 */
public class HomeActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    SwipeMenuListView swipeMenuListView;
    TextView update;
    /**
     * Raw rate strings exactly as they appear in the JSON, which may contain comma thousands
     * separators; list() sets them and copies them into Rate.
     */
    String USD;
    String JPY;
    String HKD;
    String CAD;
    String GBP;
    String AUD;
    String EUR;
    String INR;
    String BND;
    String CNY;
    String CHF;
    String BDT;
    String KHR;
    String SGD;
    String IDR;
    // Fallback rates used when no response has been cached yet
    String json = "{\n  \"info\":\"Central Bank of Myanmar\",\n  \"description\":\"Official Website of Central Bank of Myanmar\",\n  \"timestamp\":\"1463126400\",\n  \"rates\":{\n    \"USD\":\"1,168.0\",\n    \"CZK\":\"49.277\",\n    \"JPY\":\"1,072.9\",\n    \"SAR\":\"311.43\",\n    \"LAK\":\"14.407\",\n    \"HKD\":\"150.50\",\n    \"BRL\":\"336.80\",\n    \"NZD\":\"795.99\",\n    \"LKR\":\"8.0040\",\n    \"CAD\":\"909.20\",\n    \"GBP\":\"1,686.4\",\n    \"VND\":\"5.2347\",\n    \"PHP\":\"25.059\",\n    \"KRW\":\"99.752\",\n    \"DKK\":\"178.95\",\n    \"AUD\":\"854.08\",\n    \"RSD\":\"10.846\",\n    \"MYR\":\"289.40\",\n    \"INR\":\"17.496\",\n    \"BND\":\"849.21\",\n    \"EUR\":\"1,328.5\",\n    \"SEK\":\"143.39\",\n    \"NOK\":\"142.62\",\n    \"ILS\":\"310.01\",\n    \"CNY\":\"179.23\",\n    \"CHF\":\"1,202.6\",\n    \"RUB\":\"17.807\",\n    \"KWD\":\"3,875.0\",\n    \"EGP\":\"131.54\",\n    \"BDT\":\"14.851\",\n    \"NPR\":\"10.969\",\n    \"ZAR\":\"77.214\",\n    \"SGD\":\"849.89\",\n    \"IDR\":\"8.7836\",\n    \"KHR\":\"28.765\",\n    \"THB\":\"33.032\",\n    \"PKR\":\"11.155\",\n    \"KES\":\"11.602\"\n  }\n}";

    /**
     * Indexed by MoneyData type in a fixed order (USD, SGD, GBP, CHF, JPY, AUD, BDT, BND, KHR,
     * CAD, CNY, HKD, INR, IDR, KRW) that must stay in step with sign, the preference keys and the
     * rows built in list() and insert(). Being static, its values outlive this activity instance.
     */
    static String[] Rate = new String[15];
    String KRW = null;
    SharedPreferences share;
    /**
     * Obtained once in onCreate and reused by every handler; edits reach the preferences only when
     * commit() is called.
     */
    SharedPreferences.Editor editor;
    /**
     * Shared by both dialogs: alert() sets it to the chosen currency's per-unit rate before its
     * convert button multiplies it, while myanmaralert() overwrites it with the entered kyat
     * amount. myanmarKyat shows whichever value was written last.
     */
    double dKyat;
    TextView myanmarKyat;
    /**
     * Rows bound to the list adapter, replaced by a new list in list() and insert() and edited in
     * place by the dialogs. alert() relies on a list position also being an index into this list.
     */
    static List<MoneyData> money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The same "share" file holds the visibility keys, the cached json and the last update time.
        share = getSharedPreferences("share", MODE_PRIVATE);
        editor = share.edit();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        update = (TextView) findViewById(R.id.update);
        // Until a refresh result arrives, the label shows the date of the same timestamp carried
        // by the embedded fallback json.
        update.setText(getDate("1463126400"));
        swipeMenuListView = (SwipeMenuListView) findViewById(R.id.list);

        myanmarKyat = (TextView) findViewById(R.id.myanmarKyat);
        // Baseline label for the kyat side; the dialogs later replace it with the converted total.
        myanmarKyat.setText("1 Ks");
        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row's flag resource twice, once as the dialog image and once as the
                // logo for the row alert() rebuilds. The rate comes from Rate at the row's type,
                // not from the row's displayed text, which may already hold a converted amount.
                MoneyData obj = (MoneyData) swipeMenuListView.getItemAtPosition(position);

                alert(obj.getLogo(), Rate[obj.getType()], position, obj.getCountryName(), obj.getShortCounrtyName(), obj.getType(), obj.getLogo());
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.GRAY, Color.parseColor("#c2185b"), Color.BLUE, Color.BLUE, Color.BLUE);
        swipeRefreshLayout.setDistanceToTriggerSync(20);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Posting the call delays setRefreshing(true) until the layout is attached, so the spinner
        // actually appears. The refresh() at the end of onCreate is a separate call, so startup
        // queues a request from each.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                refresh();
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // Every row gets exactly one swipe item, so the click listener below receives index 0 for
        // it.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getApplicationContext());
                item1.setBackground(R.drawable.swipe_back);
                item1.setWidth(150);
                item1.setHeight(70);
                item1.setTitle("REMOVE");
                item1.setIcon(R.drawable.ic_remove);
                item1.setTitleSize(17);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }
        };
        swipeMenuListView.setMenuCreator(creator);
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                MoneyData b = (MoneyData) swipeMenuListView.getItemAtPosition(position);
                // Each type maps to its own visibility key. Writing 0 hides the row because list()
                // and insert() add a currency only when its key reads 1.
                switch (index) {
                    case 0:
                        // hide the swiped currency from the list
                        if (b.getType() == 0)
                            editor.putInt("usd", 0);
                        if (b.getType() == 1)
                            editor.putInt("sgd", 0);
                        if (b.getType() == 2)
                            editor.putInt("gbp", 0);
                        if (b.getType() == 3)
                            editor.putInt("chf", 0);
                        if (b.getType() == 4)
                            editor.putInt("jpy", 0);
                        if (b.getType() == 5)
                            editor.putInt("aud", 0);
                        if (b.getType() == 6)
                            editor.putInt("bdt", 0);
                        if (b.getType() == 7)
                            editor.putInt("bnd", 0);
                        if (b.getType() == 8)
                            editor.putInt("khr", 0);
                        if (b.getType() == 9)
                            editor.putInt("cad", 0);
                        if (b.getType() == 10)
                            editor.putInt("cny", 0);
                        if (b.getType() == 11)
                            editor.putInt("hkd", 0);
                        if (b.getType() == 12)
                            editor.putInt("inr", 0);
                        if (b.getType() == 13)
                            editor.putInt("idr", 0);
                        if (b.getType() == 14)
                            editor.putInt("krw", 0);
                        // commit() writes synchronously before insert() reads the same
                        // preferences, so the rebuilt list already omits the row. insert()
                        // rebuilds every row from Rate, so any converted amounts shown are reset
                        // to plain rates.
                        editor.commit();
                        insert();
                        load();
                        break;
                    case 1:
                        Toast.makeText(HomeActivity.this, "Item 2 pressed", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(HomeActivity.this, "Item 3 pressed", Toast.LENGTH_SHORT).show();
                        break;
                }

                return false;
            }
        });
        swipeMenuListView.setSwipeDirection(1);
        swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });

        refresh();
    }

    /**
     * Queues a GET on the Volley queue held by the MMCurrency singleton. Volley delivers both
     * listeners on the main thread, which is why they update views directly.
     */
    public void refresh() {
        String url = "http://forex.cbm.gov.mm/api/latest";
        MMCurrency.getmInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Parses and shows the data first, then caches the raw response and a
                        // local time string so a later failed fetch can show the same rates and
                        // time.
                        list(response.toString());
                        Calendar c = Calendar.getInstance();
                        editor.putString("json", response.toString());
                        SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss a");
                        String time = sdf.format(c.getTime());
                        editor.putString("timeupdate", time);
                        update.setText("Update At : " + time);
                        editor.commit();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the error dialog and a toast, then falls back to cached data. That
                // fallback ends in load(), which also stops the spinner.
                connection();
                Toast.makeText(getApplicationContext(), "Connection Error!!!", Toast.LENGTH_LONG).show();
                // Before any successful fetch, "timeupdate" is unset and the label reads NO
                // UPDATE; "json" is unset too, so the embedded json field is parsed.
                update.setText("Update At : " + share.getString("timeupdate", "NO UPDATE"));
                list(share.getString("json", json));
            }
        }));
    }

    /**
     * Parses a rates document, fills the currency fields and Rate, rebuilds money using the same
     * visibility filter as insert(), and binds it with load(). If a rate key is missing, getString
     * throws JSONException at that key, which is caught and printed. That field and every later
     * one keep their previous values, which are null on the first run.
     */
    public void list(String st) {

        try {
            JSONObject jsonResponse = new JSONObject(st);
            String date_json = jsonResponse.optString("timestamp");
            getDate(date_json);
            USD = jsonResponse.optJSONObject("rates")
                    .getString("USD");
            JPY = jsonResponse.optJSONObject("rates")
                    .getString("JPY");
            HKD = jsonResponse.optJSONObject("rates")
                    .getString("HKD");
            CAD = jsonResponse.optJSONObject("rates")
                    .getString("CAD");
            GBP = jsonResponse.optJSONObject("rates")
                    .getString("GBP");
            AUD = jsonResponse.optJSONObject("rates")
                    .getString("AUD");
            EUR = jsonResponse.optJSONObject("rates")
                    .getString("EUR");
            INR = jsonResponse.optJSONObject("rates")
                    .getString("INR");
            KRW = jsonResponse.optJSONObject("rates")
                    .getString("KRW");
            BND = jsonResponse.optJSONObject("rates")
                    .getString("BND");
            CNY = jsonResponse.optJSONObject("rates")
                    .getString("CNY");
            CHF = jsonResponse.optJSONObject("rates")
                    .getString("CHF");
            BDT = jsonResponse.optJSONObject("rates")
                    .getString("BDT");
            KHR = jsonResponse.optJSONObject("rates")
                    .getString("KHR");
            SGD = jsonResponse.optJSONObject("rates")
                    .getString("SGD");
            IDR = jsonResponse.optJSONObject("rates")
                    .getString("IDR");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copies the fields in type order. A null field ends up as the text "null" when
        // concatenated into a row below.
        Rate[0] = USD;
        Rate[1] = SGD;
        Rate[2] = GBP;
        Rate[3] = CHF;
        Rate[4] = JPY;
        Rate[5] = AUD;
        Rate[6] = BDT;
        Rate[7] = BND;
        Rate[8] = KHR;
        Rate[9] = CAD;
        Rate[10] = CNY;
        Rate[11] = HKD;
        Rate[12] = INR;
        Rate[13] = IDR;
        Rate[14] = KRW;
        // getInt's second argument is the default for an unset key. USD, SGD, GBP and JPY show
        // until hidden, and the other eleven stay hidden until some code stores 1 for them.
        money = new ArrayList<MoneyData>();
        money.clear();
        if (share.getInt("usd", 1) == 1)
            money.add(new MoneyData("United State Dollar",
                    "USD", Rate[0] + " KS", 0, R.drawable.usa));
        if (share.getInt("sgd", 1) == 1)
            money.add(new MoneyData("Singapore Dollar",
                    "SGD", Rate[1] + " KS", 1, R.drawable.singapore));
        if (share.getInt("gbp", 1) == 1)
            money.add(new MoneyData("U.K. Pound", "GBP", Rate[2]
                    + " KS", 2, R.drawable.england));
        if (share.getInt("chf", 0) == 1)
            money.add(new MoneyData("Swiss Franc", "CHF", Rate[3]
                    + " KS", 3, R.drawable.swiss_franc));
        if (share.getInt("jpy", 1) == 1)
            money.add(new MoneyData("Japanese Yen", "JPY", Rate[4]
                    + " KS", 4, R.drawable.japanese_yen));
        if (share.getInt("aud", 0) == 1)
            money.add(new MoneyData("Australian Dollar", "AUD", Rate[5]
                    + " KS", 5, R.drawable.australian_dollar));
        if (share.getInt("bdt", 0) == 1)
            money.add(new MoneyData("Bangladesh Taka",
                    "BDT", Rate[6] + " KS", 6, R.drawable.bangladesh_taka));
        if (share.getInt("bnd", 0) == 1)
            money.add(new MoneyData("Brunei Dollar", "BND", Rate[7]
                    + " KS", 7, R.drawable.brunei_dollar));
        if (share.getInt("khr", 0) == 1)
            money.add(new MoneyData("Cambodian Riel", "KHR", Rate[8]
                    + " KS", 8, R.drawable.cambodian_riel));
        if (share.getInt("cad", 0) == 1)
            money.add(new MoneyData("Canadian Dollar", "CAD", Rate[9]
                    + " KS", 9, R.drawable.canadian_dollar));
        if (share.getInt("cny", 0) == 1)
            money.add(new MoneyData("Chinese Yuan", "CNY", Rate[10]
                    + " KS", 10, R.drawable.chinese_yuan));
        if (share.getInt("hkd", 0) == 1)
            money.add(new MoneyData("Hong Kong Dollar", "HKD", Rate[11]
                    + " KS", 11, R.drawable.hong_kong_dollar));
        if (share.getInt("inr", 0) == 1)
            money.add(new MoneyData("Indian Rupee", "INR", Rate[12]
                    + " KS", 12, R.drawable.indian_rupee));
        if (share.getInt("idr", 0) == 1)
            money.add(new MoneyData("Indonesian Rupiah",
                    "IDR", Rate[13] + " KS", 13, R.drawable.indonesian_rupiah));
        if (share.getInt("krw", 0) == 1)
            money.add(new MoneyData("Korean Won", "KRW", Rate[14]
                    + " KS", 14, R.drawable.korean_won));
        load();
    }

    public void more(View v) {
        // Opens the catalog page through ACTION_VIEW, so whatever app handles web links displays
        // it.
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://catalog.example/index/"));
        startActivity(intent);
    }

    public void about(View v) {
        // Starts AboutActivity and swaps in the in/out animations in place of the default
        // transition.
        Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * Adds up the measured height of every row from the adapter and sets that sum as the list's
     * height, so the list is tall enough for all rows at once. Each row is inflated fresh, because
     * no convertView is passed. Returns false and changes nothing when no adapter is set.
     */
    public boolean setListViewHeightBaseOnItems(ListView list) {
        ListAdapter listAdapter = list.getAdapter();
        if (listAdapter != null) {
            int numberofitems = listAdapter.getCount();
            int totalitemsheight = 0;
            for (int item = 0; item < numberofitems; item++) {
                View items = listAdapter.getView(item, null, list);
                // UNSPECIFIED in both dimensions lets each row report its natural height.
                items.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalitemsheight += items.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = totalitemsheight;
            list.setLayoutParams(params);
            list.requestLayout();
            return true;
        } else
            return false;
    }

    /**
     * Opens the conversion dialog for one currency. Tokenizing rate on "," and joining the tokens
     * strips thousands separators, so "2,500.5" becomes "2500.5" before parseDouble. The toast
     * then shows that per-unit value.
     */
    public void alert(final int flag, String rate, final int pos, String name, String sn, int type, int logo) {
        StringTokenizer stringTokenizer = new StringTokenizer(rate, ",");
        String kyat = "";
        while (stringTokenizer.hasMoreTokens())
            kyat += stringTokenizer.nextToken();
        dKyat = Double.parseDouble(kyat);
        Toast.makeText(getApplicationContext(), dKyat + " ", Toast.LENGTH_LONG).show();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater li = LayoutInflater.from(this);
        View p = li.inflate(R.layout.exchange_dialog, null);
        alert.setView(p);
        // Non-cancelable, so the back key and outside touches leave it open; only the cancel and
        // convert buttons close it.
        alert.setCancelable(false);
        ImageView img = (ImageView) p.findViewById(R.id.img);
        final EditText edtNumber = (EditText) p.findViewById(R.id.edtNumber);
        Button cancel = (Button) p.findViewById(R.id.cancel);
        Button convert = (Button) p.findViewById(R.id.convert);
        img.setImageResource(flag);
        final AlertDialog alertDialog = alert.create();
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dKyat holds the per-unit rate set when the dialog opened. For example, a rate of
                // 1168.0 and an amount of 2 give 2336.0 KS. Empty or non-numeric text leaves the
                // dialog open and changes nothing.
                try {
                    dKyat = dKyat * Double.parseDouble(edtNumber.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                myanmarKyat.setText(dKyat + " KS");

                // Replaces the tapped row with one whose rate text is the currency sign plus the
                // entered amount. For example, type 2 with "10" gives "£ 10". Name, short name,
                // type and logo come from the arguments, so the row keeps its identity.
                MoneyData a = money.get(pos);
                money.remove(pos);
                money.add(pos, new MoneyData(name, sn, sign[a.getType()] + " " + edtNumber.getText().toString(), type, logo));

                load();
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Shows a non-cancelable error dialog inflated from connectionerror, which only its ok view
     * dismisses.
     */
    public void connection() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater li = LayoutInflater.from(this);
        View p = li.inflate(R.layout.connectionerror, null);
        alert.setView(p);
        alert.setCancelable(false);
        final AlertDialog alertDialog = alert.create();
        LinearLayout ok = (LinearLayout) p.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Converts a kyat amount into every visible currency using the same dialog layout as alert(),
     * with the Myanmar flag. The entered number becomes dKyat, and each row becomes its sign plus
     * dKyat divided by the comma-stripped rate. For example, 5000 kyat against a type 0 rate of
     * "2,500.0" gives "$ 2.0".
     */
    public void myanmaralert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater li = LayoutInflater.from(this);
        View p = li.inflate(R.layout.exchange_dialog, null);
        alert.setView(p);
        alert.setCancelable(false);
        ImageView img = (ImageView) p.findViewById(R.id.img);
        final EditText edtNumber = (EditText) p.findViewById(R.id.edtNumber);
        Button cancel = (Button) p.findViewById(R.id.cancel);
        Button convert = (Button) p.findViewById(R.id.convert);
        img.setImageResource(R.drawable.myanmar);
        final AlertDialog alertDialog = alert.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dKyat = Double.parseDouble(edtNumber.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                myanmarKyat.setText(dKyat + " KS");
                // Removing and re-adding at the same index keeps the list's size and order, so the
                // loop index stays valid. Each row also keeps its type, so the Rate and sign
                // lookups stay tied to the same currency.
                for (int i = 0; i < money.size(); i++) {
                    StringTokenizer stringTokenizer = new StringTokenizer(Rate[money.get(i).getType()], ",");
                    String kyat = "";
                    while (stringTokenizer.hasMoreTokens())
                        kyat += stringTokenizer.nextToken();
                    MoneyData a = money.get(i);
                    money.remove(i);

                    money.add(i, new MoneyData(a.getCountryName(), a.getShortCounrtyName(), sign[a.getType()] + " " + dKyat / Double.parseDouble(kyat), a.getType(), a.getLogo()));

                }
                // Rebinding shows the new texts; myanmarKyat already holds the entered amount.
                load();
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    // timestamp is in seconds since the epoch
    private String getDate(String timestamp) {
        // Multiplying by 1000 converts seconds to the milliseconds Date expects. A non-numeric
        // string throws NumberFormatException, and the result is formatted in the device's default
        // time zone.
        DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Date netDate = (new Date(Long.parseLong(timestamp) * 1000L));
        return sdf.format(netDate);
    }

    /**
     * Display prefixes indexed by type in the same order as Rate. Several dollar currencies share
     * "$", and types 10 and 11 share one character.
     */
    public static String[] sign = {"$", "$", "\u00a3", "CHF", "\u00a5", "$", "BDT", "$", "KHR", "$", "\u5143", "\u5143",
            "INR", "Rp", "KRW"};

    public void add() {
        AppWidgetManager.getInstance(getBaseContext());
        RemoteViews views = new RemoteViews(getBaseContext().getPackageName(), R.layout.aa);
        views.setInt(R.id.countryImg, "setImageRescource", R.drawable.usa);
        views.setString(R.id.rate, "setText", "I Love You");
        views.setString(R.id.countryName, "setText", "USA");

    }

    /**
     * Entry point for the kyat-to-all conversion; it only opens myanmaralert().
     */
    public void myanmar(View v) {
        myanmaralert();
    }

    /**
     * Rebuilds money from whatever Rate currently holds and the visibility preferences, reading no
     * JSON and binding nothing. Every caller follows it with load().
     */
    public void insert() {
        money = new ArrayList<MoneyData>();
        money.clear();
        if (share.getInt("usd", 1) == 1)
            money.add(new MoneyData("United State Dollar",
                    "USD", Rate[0] + " KS", 0, R.drawable.usa));
        if (share.getInt("sgd", 1) == 1)
            money.add(new MoneyData("Singapore Dollar",
                    "SGD", Rate[1] + " KS", 1, R.drawable.singapore));
        if (share.getInt("gbp", 1) == 1)
            money.add(new MoneyData("U.K. Pound", "GBP", Rate[2]
                    + " KS", 2, R.drawable.england));
        if (share.getInt("chf", 0) == 1)
            money.add(new MoneyData("Swiss Franc", "CHF", Rate[3]
                    + " KS", 3, R.drawable.swiss_franc));
        if (share.getInt("jpy", 1) == 1)
            money.add(new MoneyData("Japanese Yen", "JPY", Rate[4]
                    + " KS", 4, R.drawable.japanese_yen));
        if (share.getInt("aud", 0) == 1)
            money.add(new MoneyData("Australian Dollar", "AUD", Rate[5]
                    + " KS", 5, R.drawable.australian_dollar));
        if (share.getInt("bdt", 0) == 1)
            money.add(new MoneyData("Bangladesh Taka",
                    "BDT", Rate[6] + " KS", 6, R.drawable.bangladesh_taka));
        if (share.getInt("bnd", 0) == 1)
            money.add(new MoneyData("Brunei Dollar", "BND", Rate[7]
                    + " KS", 7, R.drawable.brunei_dollar));
        if (share.getInt("khr", 0) == 1)
            money.add(new MoneyData("Cambodian Riel", "KHR", Rate[8]
                    + " KS", 8, R.drawable.cambodian_riel));
        if (share.getInt("cad", 0) == 1)
            money.add(new MoneyData("Canadian Dollar", "CAD", Rate[9]
                    + " KS", 9, R.drawable.canadian_dollar));
        if (share.getInt("cny", 0) == 1)
            money.add(new MoneyData("Chinese Yuan", "CNY", Rate[10]
                    + " KS", 10, R.drawable.chinese_yuan));
        if (share.getInt("hkd", 0) == 1)
            money.add(new MoneyData("Hong Kong Dollar", "HKD", Rate[11]
                    + " KS", 11, R.drawable.hong_kong_dollar));
        if (share.getInt("inr", 0) == 1)
            money.add(new MoneyData("Indian Rupee", "INR", Rate[12]
                    + " KS", 12, R.drawable.indian_rupee));
        if (share.getInt("idr", 0) == 1)
            money.add(new MoneyData("Indonesian Rupiah",
                    "IDR", Rate[13] + " KS", 13, R.drawable.indonesian_rupiah));
        if (share.getInt("krw", 0) == 1)
            money.add(new MoneyData("Korean Won", "KRW", Rate[14]
                    + " KS", 14, R.drawable.korean_won));
    }

    public void AddMore(View view) {
        // Starts MoreCountryActivity with the same in/out animations as about().
        Intent intentadd = new Intent(getApplicationContext(), MoreCountryActivity.class);
        startActivity(intentadd);
        overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * When this activity becomes visible again, the rows are rebuilt from preferences without a
     * network request. Any visibility keys changed while it was stopped take effect here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        insert();
        load();
    }

    /**
     * Creates a fresh adapter over money on every call, resizes the list to fit all rows, and
     * stops the refresh spinner. That includes the spinner started in onCreate when the fetch ends
     * through list().
     */
    public void load() {
        swipeMenuListView.setAdapter(new ListViewAdapter(this, money));
        setListViewHeightBaseOnItems(swipeMenuListView);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed here with no action taken.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A swipe-to-refresh gesture re-runs the same fetch, and its result or fallback ends in
     * load(), which stops the spinner.
     */
    @Override
    public void onRefresh() {
        refresh();
    }
}
