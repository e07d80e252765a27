// Stand-in for MPAndroidChart (not on the registry): a plain chart with only the members the app calls.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "Description Label";

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
