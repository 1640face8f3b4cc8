// Stand-in for AndEngine's VerticalAlign.
package org.anddev.andengine.util;

public enum VerticalAlign {
	TOP, CENTER, BOTTOM
}
