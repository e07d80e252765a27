// Stand-in for MPAndroidChart (not on the registry): a plain chart with only the members the app calls.
package com.github.mikephil.charting.highlight;

/** The selected value of a chart, handed to a marker with its entry. */
public class Highlight {
}
