// Stand-in for MPAndroidChart (not served): a plain renderer stand-in with only the members the app calls.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
