/*
 * Holds the region table for the address picker as ordered province, city and district maps,
 * filled once from a text asset. startLoad reads the table on a worker thread, and showAreaPicker
 * calls the same synchronized load, so it waits for a read in progress or reads the file itself.
 * The picker is three NumberPickers linked by change listeners: a new province refills the city
 * and district wheels, and a new city refills the district wheel. On confirm the displayed names
 * are joined and passed to the listener.
 */
package com.gm88.game.ui.set.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.gm88.game.R;
import com.gm88.game.SampleApplication;
import com.jalravex.utils.GMLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Region picker of the address screen: province, city and district wheels filled from the asset
 * regions.txt (lines "province city [district]"). The choice is handed back as the three names
 * joined by spaces, e.g. "北京 北京市 东城区", or two names where the table has no district.
 */
public class SetAddressPresenter {

    private static final String TAG = SetAddressPresenter.class.getName();

    /**
     * The asset is decoded as UTF-8.
     */
    private static final String REGIONS_FILE = "regions.txt";

    /**
     * province -> city -> districts, in file order.
     */
    private final Map<String, Map<String, List<String>>> mRegions = new LinkedHashMap<>();

    /**
     * Set only after the whole file has been read; an IOException leaves it false, so the next
     * load reads the file again.
     */
    private boolean mLoaded = false;

    public interface onPickSelectListener {
        void onSelect(String regions);
    }

    /**
     * Reads the region table in the background, so the picker opens without waiting for it.
     */
    public void startLoad() {
        // The worker thread holds the application context rather than an Activity.
        final Context context = SampleApplication.getAppContext();
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(context);
            }
        }).start();
    }

    /**
     * Loads the table once; a second caller waits for a load in progress and then returns.
     */
    private synchronized void load(Context context) {
        if (mLoaded) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(REGIONS_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with '#' are skipped.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Splits on runs of whitespace, so "A B C" gives three names; names after the
                // third are ignored.
                String[] names = line.split("\\s+");
                // A line with only a province name adds nothing.
                if (names.length < 2) {
                    continue;
                }
                Map<String, List<String>> cities = mRegions.get(names[0]);
                if (cities == null) {
                    cities = new LinkedHashMap<>();
                    mRegions.put(names[0], cities);
                }
                List<String> districts = cities.get(names[1]);
                if (districts == null) {
                    districts = new ArrayList<>();
                    cities.put(names[1], districts);
                }
                // A two-name line registers the city with no districts, and for such a city the
                // district wheel is hidden.
                if (names.length > 2) {
                    districts.add(names[2]);
                }
            }
            mLoaded = true;
        } catch (IOException e) {
            GMLog.e(TAG, "load regions error,", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void showAreaPicker(Activity activity, final onPickSelectListener listener) {
        // Runs on the caller's thread and may block while the table is read.
        load(activity);
        // An empty table means the load failed or the file had no usable lines, and in that case
        // no dialog opens.
        if (mRegions.isEmpty()) {
            GMLog.w(TAG, "no regions to pick from");
            return;
        }

        final NumberPicker provincePicker = newPicker(activity);
        final NumberPicker cityPicker = newPicker(activity);
        final NumberPicker districtPicker = newPicker(activity);
        // Indexes into this list match the province wheel's values, because the wheel is filled
        // from this same list.
        final List<String> provinces = new ArrayList<>(mRegions.keySet());

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A province change resets the city wheel and the district wheel to their first
                // entries.
                showCities(provinces.get(newVal), cityPicker, districtPicker);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String province = provinces.get(provincePicker.getValue());
                // The city name is read back from the wheel's displayed values, which showCities
                // filled from the same map's keys.
                String city = picker.getDisplayedValues()[newVal];
                setValues(districtPicker, mRegions.get(province).get(city));
            }
        });
        setValues(provincePicker, provinces);
        // The dialog opens on the first province and its first city.
        showCities(provinces.get(0), cityPicker, districtPicker);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(provincePicker);
        layout.addView(cityPicker);
        layout.addView(districtPicker);

        new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuilder regions = new StringBuilder();
                        regions.append(provincePicker.getDisplayedValues()[provincePicker.getValue()]);
                        regions.append(' ').append(cityPicker.getDisplayedValues()[cityPicker.getValue()]);
                        // A hidden district wheel means the city has no districts, so the result
                        // has only two names.
                        if (districtPicker.getVisibility() == View.VISIBLE) {
                            regions.append(' ').append(districtPicker.getDisplayedValues()[districtPicker.getValue()]);
                        }
                        listener.onSelect(regions.toString());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showCities(String province, NumberPicker cityPicker, NumberPicker districtPicker) {
        Map<String, List<String>> cities = mRegions.get(province);
        // Every province in the map got at least one city during load, so get(0) has an entry.
        List<String> cityNames = new ArrayList<>(cities.keySet());
        setValues(cityPicker, cityNames);
        setValues(districtPicker, cities.get(cityNames.get(0)));
    }

    private static NumberPicker newPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // A width of 0 with weight 1 gives the three wheels equal shares of the row.
        picker.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Only scrolling picks a value; the names cannot be typed in.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /**
     * Shows names on picker from the first one; an empty list hides the picker.
     */
    private static void setValues(NumberPicker picker, List<String> names) {
        // The old names are dropped first: a shorter range would not fit them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        if (names.isEmpty()) {
            // An empty list still keeps the range 0..0 with one blank entry, because the displayed
            // values must cover the range.
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{""});
            picker.setVisibility(View.GONE);
        } else {
            picker.setMaxValue(names.size() - 1);
            picker.setDisplayedValues(names.toArray(new String[names.size()]));
            picker.setVisibility(View.VISIBLE);
        }
        // The selection is reset to the first name on every refill.
        picker.setValue(0);
        // After the range, which turns wrapping back on for long lists.
        picker.setWrapSelectorWheel(false);
    }
}
