/*
 * Adds a lookup of views by id resource name, resolved at run time through ViewUtil instead of
 * through the generated R class.
 */
package com.weldeno.base;

import android.app.Activity;
import android.view.View;

import com.weldeno.utils.ViewUtil;

/**
 * Activity whose views are looked up by resource name.
 */
public class BaseActivity extends Activity {

    public View getView(String idName) {
        return findViewById(ViewUtil.getIdRs(this, idName));
    }
}
