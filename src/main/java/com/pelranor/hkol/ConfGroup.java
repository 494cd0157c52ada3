/*
 * Plain holder pairing a name with a list of ConfEntry pairs.
 */
package com.pelranor.hkol;

import java.util.List;

class ConfGroup {
	String name;
	List<ConfEntry> entries;
}
