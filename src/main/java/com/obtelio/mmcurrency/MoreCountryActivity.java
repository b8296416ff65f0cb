/*
 * Shows a fixed list of fifteen currencies and records which one the user picks. insert builds the
 * MoneyData entries and hands them to ListViewAdapter. A tap on a row stores the int 1 under a
 * lowercase currency key in the private "share" preferences, commits it and closes the screen with
 * a custom transition. The type numbers 0 to 14 given in insert are what the click listener maps
 * to those keys, so the two lists must change together.
 */
package com.obtelio.mmcurrency;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MoreCountryActivity extends AppCompatActivity {
	
	
	ListView list ;
	List<MoneyData> money ;
	SharedPreferences share ;
	SharedPreferences.Editor editor ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_country);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		list = (ListView)findViewById(R.id.list);
		// One editor is created here and reused for every tap, and each tap commits it.
		share = getSharedPreferences("share", MODE_PRIVATE);
		editor = share.edit() ;
		// insert sets the adapter on list, so it has to run after list has been looked up.
		insert();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                // The cast assumes the adapter's items are the MoneyData objects built in insert.
                MoneyData data = (MoneyData) list.getItemAtPosition(pos);
				// Each type value selects exactly one key. For example, tapping Japanese Yen (type
				// 4) writes "jpy" = 1. A type outside 0 to 14 writes nothing, but the commit and
				// finish below still run.
				if (data.getType() == 0){
					editor.putInt("usd", 1);
				}
				if (data.getType() == 1){
					editor.putInt("sgd", 1);
				}
				if (data.getType() == 2){
					editor.putInt("gbp", 1);
				}
				if (data.getType() == 3){
					editor.putInt("chf", 1);
				}
				if (data.getType() == 4){
					editor.putInt("jpy", 1);
				}
				if (data.getType() == 5){
					editor.putInt("aud", 1);
				}
				if (data.getType() == 6){
					editor.putInt("bdt", 1);
				}
				if (data.getType() == 7){
					editor.putInt("bnd", 1);
				}
				if (data.getType() == 8){
					editor.putInt("khr", 1);
				}
				if (data.getType() == 9){
					editor.putInt("cad", 1);
				}
				if (data.getType() == 10){
					editor.putInt("cny", 1);
				}
				if (data.getType() == 11){
					editor.putInt("hkd", 1);
				}
				if (data.getType() == 12){
					editor.putInt("inr", 1);
				}
				if (data.getType() == 13){
					editor.putInt("idr", 1);
				}
				if (data.getType() == 14){
					editor.putInt("krw", 1);
				}
				// commit writes synchronously, so the flag is saved before finish closes the
				// screen.
				editor.commit();
				finish();
				// Called right after finish, this replaces the default exit animation with in_1
				// and out_1.
				overridePendingTransition(R.anim.in_1, R.anim.out_1) ;
			}
		});
		
		
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The floating button only shows a Snackbar and changes no state.
				Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			}
		});
	}
	
	
	/**
	 * Builds a new list on every call. Each entry's position in the list equals its type number,
	 * from USD at 0 to KRW at 14. The rate text is empty for every entry.
	 */
	public void insert() {
		
		money = new ArrayList<MoneyData>();
		money.clear();

		money.add(new MoneyData("United State Dollar", "USD", "", 0 ,R.drawable.usa));
		money.add(new MoneyData("Singapore Dollar", "SGD", "", 1 ,R.drawable.singapore));
		money.add(new MoneyData("U.K. Pound", "GBP", "", 2 ,R.drawable.england));
		money.add(new MoneyData("Swiss Franc", "CHF", "",3 ,R.drawable.swiss_franc));
		money.add(new MoneyData("Japanese Yen", "JPY", "", 4 ,R.drawable.japanese_yen));
		money.add(new MoneyData("Australian Dollar", "AUD", "", 5 ,R.drawable.australian_dollar));
		money.add(new MoneyData("Bangladesh Taka", "BDT", "", 6 ,R.drawable.bangladesh_taka));
		money.add(new MoneyData("Brunei Dollar", "BND", "", 7 ,R.drawable.brunei_dollar));
		money.add(new MoneyData("Cambodian Riel", "KHR", "", 8 ,R.drawable.cambodian_riel));
		money.add(new MoneyData("Canadian Dollar", "CAD", "", 9 ,R.drawable.canadian_dollar));
		money.add(new MoneyData("Chinese Yuan", "CNY", "", 10 ,R.drawable.chinese_yuan));
		money.add(new MoneyData("Hong Kong Dollar", "HKD", "", 11 ,R.drawable.hong_kong_dollar));
		money.add(new MoneyData("Indian Rupee", "INR", "", 12 ,R.drawable.indian_rupee));
		money.add(new MoneyData("Indonesian Rupiah", "IDR", "", 13 ,R.drawable.indonesian_rupiah));
		money.add(new MoneyData("Korean Won", "KRW", "", 14 ,R.drawable.korean_won));




		list.setAdapter(new ListViewAdapter(MoreCountryActivity.this,money));
		
	}

	
	/**
	 * Takes a View so it can act as a click handler. It closes the screen with the same transition
	 * as a row tap but writes no preference.
	 */
	public void cancel(View v){
		finish();
		overridePendingTransition(R.anim.in_1, R.anim.out_1) ;
	}

	/**
	 * No call to super is made, so the back key does not close this screen. It is left only
	 * through a row tap or cancel.
	 */
	@Override
	public void onBackPressed() {
		
	}


	public static void f(){
		MoreCountryActivity c = new MoreCountryActivity() ;
		c.finish();
	}

	public void load() {

	}


}
