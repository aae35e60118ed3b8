/*
 * Shows how time is split across the items of the tag at the intent's data Uri. TagDetailsLoader
 * produces a TagDetails, and onLoadFinished turns its items into a pie chart plus a table of rows,
 * a divider and a total row. Three view groups are toggled in step: a loading view while the load
 * runs, then either the chart with its table or the empty view. The edit menu item follows
 * canEdit, which is set from the loaded tag's type and applied by invalidating the options menu. A
 * null result closes the activity.
 */
package com.quadedor.apps.timesheet.fragments.tag;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.quadedor.apps.timesheet.R;

import com.timesheet.app.core.databinding.FragmentTagViewBinding;
import com.timesheet.app.core.fragments.BaseFragment;
import com.timesheet.app.core.fragments.tag.TagItemComparator;
import com.timesheet.app.core.loaders.TagDetailsLoader;
import com.timesheet.app.core.util.common.IntentUtils;
import com.timesheet.app.core.util.common.TimeUtils;
import com.timesheet.app.core.util.model.TagDetails;
import com.timesheet.app.core.util.model.TagItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Fragment for displaying tag breakdown stats.
 */
public class TagDetailsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<TagDetails> {

    public Uri dataUri;
    public FragmentTagViewBinding binding;
    /**
     * Starts false, so the edit item stays hidden until a loaded tag allows it.
     */
    public boolean canEdit = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dataUri = requireActivity().getIntent().getData();

        setHasOptionsMenu(true);

        // Chart styling is applied once, before any data arrives; setupPieData only replaces the
        // data.
        setupChart();

        setEmptyVisible(false);
        setChartVisible(false);
        setLoadingVisible(true);

        LoaderManager.getInstance(this).a(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tag_view, container, false);

        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tag_view_menu, menu);

        // onLoadFinished invalidates the menu after changing canEdit, which runs this method again
        // and refreshes the item.
        menu.findItem(R.id.menu_tag_edit).setVisible(canEdit);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_tag_edit) {
            // The tap is consumed even when editing is not allowed.
            if (canEdit) {
                // Launch activity to edit the currently shown tag.
                IntentUtils.editTag(requireActivity(), dataUri);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<TagDetails> onCreateLoader(int id, Bundle args) {
        // Whenever a loader is created, the views return to the loading state.
        setEmptyVisible(false);
        setChartVisible(false);
        setLoadingVisible(true);

        // Load tag from the database.
        return new TagDetailsLoader(getActivity(), dataUri);
    }

    @Override
    public void onLoadFinished(Loader<TagDetails> loader, TagDetails info) {
        // Results that arrive after the fragment is detached are ignored.
        if (getActivity() == null) return;

        setLoadingVisible(false);

        if (info == null) {
            // No details for the Uri means there is nothing to show, so the screen closes.
            requireActivity().finish();
        } else {
            setTitle(info.getTitle());

            // Tags of type 1 are shown without the edit option.
            canEdit = info.getType() != 1;
            requireActivity().invalidateOptionsMenu();

            long total = 0L;

            // Create a table row for each tag item.
            Map<String, TagItem> tagValues = info.getItems();

            if (tagValues != null && tagValues.size() > 0) {
                setEmptyVisible(false);
                setChartVisible(true);

                // Clears rows from an earlier result, so a repeated delivery does not duplicate
                // the table.
                binding.breakdownLayout.removeAllViews();

                List<TagItem> items = new ArrayList<>();
                List<PieEntry> entries = new ArrayList<>();
                List<Integer> colors = new ArrayList<>();

                for (Map.Entry<String, TagItem> value : tagValues.entrySet()) {
                    TagItem item = value.getValue();

                    // Durations are summed for the total row. For example, items of 30 and 90 give
                    // 120, in whatever unit getDuration uses.
                    total = total + item.getDuration();

                    // Chart values and colors are added in the map's iteration order and stay
                    // paired by index. The table rows are sorted separately, so their order can
                    // differ from the slices'.
                    entries.add(new PieEntry((float) TimeUtils.toDecimal(item.getDuration()), item.getName()));
                    colors.add(item.getColor());

                    items.add(item);
                }

                // Add rows for each item in the breakdown.
                addRows(binding.breakdownLayout, items);

                // Add a divider.
                addDivider(binding.breakdownLayout);

                // Add a total row.
                addTotalRow(binding.breakdownLayout, total);

                // Setup the chart.
                setupPieData(entries, colors);
            } else {
                // A tag with no items shows the empty view instead of the chart.
                setChartVisible(false);
                setEmptyVisible(true);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<TagDetails> loader) {
        // Not implemented.
    }

    public LinearLayout createRowLayout() {
        LinearLayout layout = new LinearLayout(getActivity());

        // The row's horizontal padding comes from content_half and its vertical padding from
        // space_2.
        final int half = getResources().getDimensionPixelSize(R.dimen.content_half);
        final int two = getResources().getDimensionPixelSize(R.dimen.space_2);

        layout.setPadding(half, two, half, two);

        return layout;
    }

    public final void setLoadingVisible(boolean visible) {
        binding.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setChartVisible(boolean visible) {
        binding.chart.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The chart and the breakdown table are shown and hidden together.
        binding.breakdownLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setEmptyVisible(boolean visible) {
        binding.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setupChart() {
        // Slices show their share of the sum rather than raw hours. For example, items of 1 and 3
        // hours appear as 25% and 75%.
        binding.chart.setUsePercentValues(true);
        binding.chart.getDescription().setEnabled(false);
        // Entry labels are off here and the legend is disabled below, so slice names appear only
        // in the breakdown table.
        binding.chart.setDrawEntryLabels(false);
        binding.chart.setExtraOffsets(5, 10, 5, 5);

        binding.chart.setDrawHoleEnabled(true);
        binding.chart.setHoleColor(Color.WHITE);
        binding.chart.setTransparentCircleColor(Color.WHITE);
        binding.chart.setTransparentCircleAlpha(110);
        // The hole radius of 40 sits inside the transparent circle of 55, leaving a translucent
        // ring between them.
        binding.chart.setHoleRadius(40f);
        binding.chart.setTransparentCircleRadius(55f);
        binding.chart.setDrawCenterText(false);
        binding.chart.setRotationAngle(0);
        binding.chart.setRotationEnabled(false);
        binding.chart.setHighlightPerTapEnabled(true);

        binding.chart.getLegend().setEnabled(false);
    }

    /**
     * Add rows to the breakdown table.
     *
     * @param layout The linear layout to add to.
     * @param items  The list of items to display.
     */
    public final void addRows(LinearLayout layout, List<TagItem> items) {
        // Sorts the caller's list in place with TagItemComparator before any rows are added.
        Collections.sort(items, new TagItemComparator(this));

        for (TagItem item : items) {
            addRow(
                    layout,
                    item.getName(),
                    item.getDuration(),
                    item.getColor()
            );
        }
    }

    /**
     * Add a row in the breakdown table.
     *
     * @param layout The linear layout to add to.
     * @param name   The row name.
     * @param value  The total time value.
     * @param color  The row name color.
     */
    public void addRow(LinearLayout layout, String name, long value, int color) {
        // Only the duration uses the default black; the name is drawn in the item's own color.
        int defaultColor = ContextCompat.getColor(requireActivity(), R.color.black);

        TextView nameTextView = createLabel(name, color, Gravity.START, Typeface.NORMAL);
        TextView valueTextView = createLabel(TimeUtils.formatDuration(getActivity(), value), defaultColor, Gravity.END, Typeface.NORMAL);

        LinearLayout row = createRowLayout();

        // Zero widths with weights 2 and 1 give the name two thirds of the row and the duration
        // one third.
        row.addView(nameTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        row.addView(valueTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TextView createLabel(String text, int color, int gravity, int typeface) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(gravity);
        view.setTypeface(null, typeface);
        // Long text stays on one line and ends in an ellipsis instead of wrapping.
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setSingleLine(true);

        return view;
    }

    /**
     * Add a total row to the breakdown table.
     *
     * @param layout The linear layout to add to.
     * @param value  The total duration value.
     */
    public void addTotalRow(LinearLayout layout, long value) {
        int defaultColor = ContextCompat.getColor(requireActivity(), R.color.black);

        // Same 2:1 layout as addRow, but both labels are bold and black.
        TextView nameTextView = createLabel(getString(R.string.total), defaultColor, Gravity.START, Typeface.BOLD);
        TextView valueTextView = createLabel(TimeUtils.formatDuration(getActivity(), value), defaultColor, Gravity.END, Typeface.BOLD);

        LinearLayout row = createRowLayout();
        row.addView(nameTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        row.addView(valueTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Add a horizontal divider to the given linear layout.
     *
     * @param layout The linear layout to add the divider to.
     */
    public void addDivider(LinearLayout layout) {
        View divider = new View(getActivity());
        divider.setBackgroundResource(R.drawable.divider_horz);

        final int two = getResources().getDimensionPixelSize(R.dimen.space_2);

        // Adds space_2 of top padding above the divider drawable.
        divider.setPadding(0, two, 0, 0);

        layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setupPieData(List<PieEntry> entries, List<Integer> colors) {
        // No label is given; the legend that would show one is disabled in setupChart.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.b(false);
        dataSet.d(3f);
        dataSet.c(5f);
        dataSet.a(colors);
        dataSet.a(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.b(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.e(0.5f);

        PieData data = new PieData(dataSet);
        // PercentFormatter formats the percentage values enabled in setupChart, drawn at text size
        // 10 in black.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);

        binding.chart.setData(data);
        // Passing null clears any highlighted slice from a previous data set before the redraw.
        binding.chart.highlightValues((Highlight[]) null);
        binding.chart.invalidate();
    }
}
