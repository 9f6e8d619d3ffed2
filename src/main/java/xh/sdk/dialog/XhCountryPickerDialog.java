/*
 * A bottom-anchored dialog lets the user pick a country from a list, narrow the list by typing, or
 * jump through it with a side index. The constructor wires everything: one adapter over the
 * country list feeds the main ListView and supplies the index strings for the second ListView.
 * Tapping a country row stores it in mCountry and dismisses. Tapping an index entry scrolls the
 * main list to that entry's position. Each edit in the search box reruns the adapter's filter.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;

public class XhCountryPickerDialog extends XhBaseDialog {
    /**
     * Null until a country row is tapped, so it stays null if the dialog is closed through the
     * close view or otherwise dismissed first.
     */
    private Country mCountry;

    /**
     * Returns null when the dialog closed without a pick.
     */
    public Country getCountry() {
        return mCountry;
    }

    public XhCountryPickerDialog(Activity activity, List<Country> list) {
        super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(ResourcesUtil.getStyleId(mActivity, XhString.decrypt(new byte[]{}, new byte[]{})));
            if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
                // In landscape the picker only takes part of the screen width
                DisplayMetrics dm = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Example: a 1920 px wide landscape display gives a window width of (int) 1344.0 =
                // 1344 px; the cast truncates any fraction.
                window.setLayout((int) (dm.widthPixels * 0.7), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // Closing here does not touch mCountry.
        findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> dismiss());
        translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        // The view returned for this id is cast to EditText and serves as the search box watched
        // below.
        EditText editText = (EditText) translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
        ListView listView = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        XhCountryPickerAdapter xhCountryAdapter = new XhCountryPickerAdapter(activity, list);
        listView.setAdapter(xhCountryAdapter);
        ListView indexListView = findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
        // The index strings are copied once at construction, so the side index does not change
        // when the search text filters the main list.
        List<String> indexes = new ArrayList<>(xhCountryAdapter.getIndexList());
        XhCountryPickerIndexAdapter xhCountryPickerIndexAdapter = new XhCountryPickerIndexAdapter(activity, indexes);
        indexListView.setAdapter(xhCountryPickerIndexAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            XhLogger.invoke();
            // Only country rows (view type 1) can be picked, not section headers
            if (xhCountryAdapter.getItemViewType(position) == 1) {
                // getItem returns Object, so the row is cast; the view-type check above keeps
                // header rows out of this cast.
                mCountry = (Country) xhCountryAdapter.getItem(position);
                dismiss();
            }
        });
        indexListView.setOnItemClickListener((parent, view, position, id) -> {
            XhLogger.invoke();
            String firstCh = xhCountryPickerIndexAdapter.getItem(position);
            // getStrIndex maps the tapped index string to a position in the main adapter; a
            // negative result means no match, and then the list is left where it is.
            int indexValue = xhCountryAdapter.getStrIndex(firstCh);
            if (indexValue >= 0) {
                // setSelection scrolls the main list so that the matching position is shown at the
                // top.
                listView.setSelection(indexValue);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Runs on every change, including clearing the box to an empty key;
                // android.widget.Filter does the filtering off the UI thread and publishes results
                // afterwards, so the list updates a moment after typing.
                xhCountryAdapter.getFilter().filter(key);
            }
        });
    }
}
