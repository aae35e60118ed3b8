/*
 * Lays out color swatches in a table whose rows hold d cells each, padding a partly filled last
 * row with blank image views so the columns line up. The public a(int[], int) rebuilds the table
 * from scratch, using the private a() for each new row and the static a(TableRow, View, int) to
 * place each cell. The fields f, c, d, a, b and e must be set before that call, because they
 * supply the cell size, margin, row length, the two description formats and the value handed to
 * every swatch.
 */
package com.fourmob.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ColorPickerPalette extends TableLayout {
  int d;
  int c;
  int f;
  String b;
  String a;
  public c e;

  public ColorPickerPalette(Context context) {
    super(context);
  }

  public ColorPickerPalette(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private TableRow a() {
    TableRow row = new TableRow(this.getContext());
    ViewGroup.LayoutParams params =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    row.setLayoutParams(params);
    return row;
  }

  /**
   * Even positions append the view at the end of the row, and odd ones insert it at the front; the
   * swatch loop always passes 0, so swatches keep array order from left to right.
   */
  private static void a(TableRow row, View view, int position) {
    if (position % 2 == 0) {
      row.addView(view);
    } else {
      row.addView(view, 0);
    }
  }

  /**
   * With 7 colors and d of 4, the first row gets four swatches and is added at once. The second
   * row holds three swatches, the padding loop adds one blank cell, and that row is added last. A
   * null array leaves the existing views in place.
   */
  public final void a(int colors[], int selectedColor) {
    if (colors != null) {
      removeAllViews();
      int numColors = colors.length;
      int numRowsAdded = 0;
      int i = 0;
      // 1 when the last swatch completed a row; decides where the blank spaces are inserted
      int lastRowFilled;
      TableRow row = a();
      do {
        int color = colors[i];
        boolean colorChecked = color == selectedColor;
        b_2 swatch =
            new b_2(this.getContext(), color, colorChecked, this.e);
        TableRow.LayoutParams params = new TableRow.LayoutParams(f, f);
        params.setMargins(c, c, c, c);
        swatch.setLayoutParams(params);
        // The format receives a 1-based index, so the first swatch gets 1; b is used for the
        // selected color and a for every other color.
        String description = String.format(colorChecked ? this.b : this.a, i + 1);
        swatch.setContentDescription(description);
        a(row, swatch, 0);
        numRowsAdded++;
        if (numRowsAdded == this.d) {
          this.addView(row);
          numRowsAdded = 0;
          row = a();
          lastRowFilled = 1;
        } else {
          lastRowFilled = 0;
        }
        i++;
      } while (i < numColors);
      // Runs only when the last row is partly filled; a count of 0 means the colors ended exactly
      // on a full row, so nothing is padded.
      for (; numRowsAdded != 0 && numRowsAdded != this.d; numRowsAdded++) {
        ImageView blankSpace = new ImageView(this.getContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(f, f);
        params.setMargins(c, c, c, c);
        blankSpace.setLayoutParams(params);
        a(row, blankSpace, lastRowFilled);
      }
      if (numRowsAdded != 0) {
        this.addView(row);
      }
    }
  }
}
