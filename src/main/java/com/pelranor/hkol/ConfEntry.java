/*
 * Plain holder pairing one string key with one string value.
 */
package com.pelranor.hkol;

class ConfEntry{
	String key;
	String value;
}
