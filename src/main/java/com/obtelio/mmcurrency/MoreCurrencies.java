/*
 * A row view that displays one MoneyData and, when clicked, appends a copy of it to
 * HomeActivity.money. onFinishInflate looks up the child views and installs the click handler,
 * setData binds an entry to them, and a click reads that bound entry. The copy takes its rate
 * string from HomeActivity.Rate at the entry's type index. alert separately shows a non-cancelable
 * dialog displaying a given logo image.
 */
package com.obtelio.mmcurrency;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoreCurrencies extends LinearLayout {


	/**
	 * Stays null until setData is called, and the click handler reads it.
	 */
	MoneyData currentData ;
	TextView rate;
    TextView countryName ;
    ImageView countryImg;


	public MoreCurrencies(Context context) {
			super(context);
	}
	public MoreCurrencies(Context context, AttributeSet attrs)
	{
	        super(context, attrs);
	}
	public MoreCurrencies(Context context, AttributeSet attrs, int defStyle)
	{
	        super(context, attrs, defStyle);
	}
	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The children exist only after inflation, so setData can only be used once this method
		// has run.
		rate = (TextView)findViewById(R.id.rate);
        countryName = (TextView)findViewById(R.id.countryName);
        countryImg = (ImageView)findViewById(R.id.countryImg);
        
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				add(currentData.getType());
			}
		});

	}

	
	public void add(int type){

			// The rate comes from the entry's type index. For example, a type 4 entry reads
			// HomeActivity.Rate[4], so Rate needs an element for every type in use. Because the
			// copy is built with the four-argument constructor, its own type is 0.
			HomeActivity.money.add(new MoneyData(currentData.getCountryName(), currentData.getShortCounrtyName(), HomeActivity.Rate[currentData.getType()], currentData.getLogo()));
	
			
	}
	
	public void alert(int logoimg){
		
		 AlertDialog.Builder alert;
	        alert = new AlertDialog.Builder(
	                getContext());
	        View view = LayoutInflater.from(getContext()).inflate(R.layout.exchange_dialog, null);
			alert.setView(view);
			alert.setCancelable(false) ;
			
			ImageView img = (ImageView)view.findViewById(R.id.img) ;
			EditText text = (EditText)view.findViewById(R.id.edtNumber);
			Button cancel = (Button)view.findViewById(R.id.cancel);
			Button convert = (Button)view.findViewById(R.id.convert);

			
			img.setImageResource(logoimg);
			
			final AlertDialog alertDialog = alert.create();
	        // Makes the dialog window's background transparent, so only the inflated layout is
	        // drawn.
	        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        
			convert.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both buttons only dismiss the dialog.
					alertDialog.dismiss(); 
				}
			});
	        
	        cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog.dismiss(); 
				}
			});
	        
	        alertDialog.show(); 
	   
	}
	

	/**
	 * Only the name and logo are shown; the rate TextView is not set here.
	 */
	public void setData(MoneyData data){
		currentData = data ;
        countryName.setText(currentData.getCountryName());
        countryImg.setImageResource(currentData.getLogo());
 

	}
	
	
}
