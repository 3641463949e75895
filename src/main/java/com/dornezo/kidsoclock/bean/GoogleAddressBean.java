/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.dornezo.kidsoclock.bean;

public class GoogleAddressBean {
}
