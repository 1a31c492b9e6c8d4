package com.telbeza.housebuilding;

/**
 * Type of DatabaseHelper's helper field; nothing in the code uses a member of it.
 */
public class AppsHelperClass {

}
