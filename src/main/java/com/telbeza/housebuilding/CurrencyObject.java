package com.telbeza.housebuilding;

/**
 * One row of the currency list, built by GetCurrencyList in its SELECT's column order.
 */
public class CurrencyObject {
	
	long Currency_ID;
	String Currency;
	String Symbol;
	String Currency_Name;
	String Country;
	
	public CurrencyObject(long Currency_ID, String Currency, String Symbol, String Currency_Name, String Country)
	{
		this.Currency_ID = Currency_ID;
		this.Currency = Currency;
		this.Symbol = Symbol;
		this.Currency_Name = Currency_Name;
		this.Country = Country;
	}

}
