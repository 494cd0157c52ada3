/*
 * Plain holder pairing a name with a list of ConfGroup groups.
 */
package com.pelranor.hkol;

import java.util.List;

class ConfSection {
	String name;
	List<ConfGroup> groups;
}
