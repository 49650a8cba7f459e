/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.teltenor.callshow.holder;

public class EmptyHolder {
	
}
