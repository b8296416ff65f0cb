/*
 * Holds one currency entry: its display name, short code, rate text, a drawable resource id for
 * the logo and an integer type index. The type index is what other classes use to pick preference
 * keys and rate array slots, and there are no setters.
 */
package com.obtelio.mmcurrency;

public class MoneyData {
	
	

	private String CountryName ;
	private String ShortCounrtyName;
	private String Rate ;
	private int Logo ;
	private int Type ;
	
	/**
	 * Type is left at its default of 0 here, so every entry built with this constructor reports
	 * type 0.
	 */
	public MoneyData(String CN, String SCN,String R,int L) {
		this.CountryName = CN ;
		this.ShortCounrtyName = SCN ;
		Rate = R ;
		Logo = L ;
	}
	public MoneyData(String CN, String SCN,String R, int Type ,int L) {
		this.CountryName = CN ;
		this.ShortCounrtyName = SCN ;
		Rate = R ;
		this.Type = Type ;
		Logo = L ;
	}
	
	
	public String getCountryName() {
		return CountryName;
	}
	public String getShortCounrtyName() {
		return ShortCounrtyName;
	}
	public String getRate() {
		return Rate;
	}
	public int getLogo() {
		return Logo;
	}
	public int getType() {
		return Type;
	}

	
	


	
	

}
