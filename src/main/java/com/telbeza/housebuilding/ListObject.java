/*
 * Holds an Integer id and three strings, company, sub and url, each with its own getter and
 * setter.
 */
package com.telbeza.housebuilding;

public class ListObject {
	
	String company;	
	String url;
	String sub;
	Integer image_id;
	
	public String getCompany(){
		return company;
	}
	
	public String getURL(){
		return url;
	}

	public void setCompany(String company){
		this.company = company;
	}
	
	public void setURL(String url){
		this.url = url;
	}
	
	public String getSub(){
		return sub;
	}
	
	public void setSub(String sub){
		this.sub = sub;
	}
	
	public Integer getImage_id() {
		return image_id;
	}

	public void setImage_id(Integer image_id) {
		this.image_id = image_id;
	}
	
	/**
	 * The arguments come in a different order from the fields: image id, then company, sub, url.
	 */
	public void setAll(Integer image_id, String company, String sub, String url)
	{
		setImage_id(image_id);
		setCompany(company);
		setSub(sub);
		setURL(url);
	}

}
