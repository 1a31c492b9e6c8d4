package com.telbeza.housebuilding;

/**
 * One picker item: an id and its label.
 */
public class SpinnerObject {
	
	long id;
	String label;
	
	public SpinnerObject(long id, String label)
	{
		this.id = id;
		this.label = label;
	}

}
