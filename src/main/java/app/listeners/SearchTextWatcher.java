/*
 * Debounces city search typing. Each text change cancels any pending message 0 on the dialog's
 * search handler and posts a new one carrying the current text after 500 ms, so
 * DelayedSearchHandler searches only once typing pauses.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.theme.the.road.not.taken.traintravel.CitySearchDialog;

public class SearchTextWatcher implements TextWatcher {
    final CitySearchDialog dialog;

    public SearchTextWatcher(CitySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Debounce: each keystroke replaces the pending search, so the last text is searched.
        CitySearchDialog.getSearchHandler(dialog).removeMessages(0);
        if (TextUtils.isEmpty(s)) {
            // clear list for new search
            CitySearchDialog.getCityAdapter(dialog).clear();
        }
        // Empty text is still posted, so after the list is cleared a search also runs for the
        // empty string.
        CitySearchDialog.getSearchHandler(dialog).sendMessageDelayed(CitySearchDialog.getSearchHandler(dialog).obtainMessage(0, s.toString()), 500);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
