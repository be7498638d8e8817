/*
 * A spinner selection listener whose callbacks are empty, so choosing or clearing an item does
 * nothing; the store argument is ignored.
 */
package app.store.ui;

import android.view.View;

import com.i4apps.applinked.ActivityStore;

public class EmptyItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    public EmptyItemSelectedListener(ActivityStore store) {
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
