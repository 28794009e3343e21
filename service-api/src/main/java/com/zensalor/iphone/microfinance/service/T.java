/*
 * Declares an empty public class T with no fields or methods.
 */
package com.zensalor.iphone.microfinance.service;

public class T {
}
