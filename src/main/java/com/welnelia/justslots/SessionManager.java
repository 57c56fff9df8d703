/*
 * Keeps the store SKU chosen for the next purchase in a static field that other screens can read,
 * and provides a lazily created, synchronised singleton whose clone always throws.
 */
package com.welnelia.justslots;

public class SessionManager {

	private static SessionManager singletonObject;
	private static String SKUToBePurchased;
	
	public static String getSKUToBePurchased() {
		return SKUToBePurchased;
	}

	public static void setSKUToBePurchased(String sKUToBePurchased) {
		SKUToBePurchased = sKUToBePurchased;
	}

	public static synchronized SessionManager getSingletonObject() {
	    if (singletonObject == null) {
	    	singletonObject = new SessionManager();
	    }
	    return singletonObject;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
	    throw new CloneNotSupportedException(); 
	}

}
