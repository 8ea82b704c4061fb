// Stand-in for androidx.appcompat.widget.SearchView: a search button that expands into a text field with
// a close button. Typing reports onQueryTextChange, the keyboard's search or enter key
// onQueryTextSubmit, and closing empties the field and collapses it back to the button. Field mIconified is
// the iconified (collapsed) state.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public final ImageButton searchButton;
    public final EditText queryText;
    public final ImageButton closeButton;
    public boolean mIconified = true;
    public boolean iconifiedByDefault = true;
    public OnQueryTextListener queryListener;
    public OnCloseListener closeListener;

    public SearchView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchButton = new ImageButton(context, null, android.R.attr.actionButtonStyle);
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        searchButton.setOnClickListener(view -> setIconified(false));
        queryText = new EditText(context);
        queryText.setSingleLine(true);
        queryText.setMinEms(10);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // This reports every edit, even one that leaves the text as it was, whereas the
                // library reports only text that differs from the last text reported.
                if (queryListener != null) {
                    queryListener.onQueryTextChange(text.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        // The enter key reports both its down and its up; only one submits.
        queryText.setOnEditorActionListener((view, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                submit();
            }
            return true;
        });
        closeButton = new ImageButton(context, null, android.R.attr.actionButtonStyle);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(view -> setIconified(true));
        addView(searchButton);
        addView(queryText);
        addView(closeButton);
        showState();
    }

    public void submit() {
        // An empty query is submitted too, whereas the library submits only text that is non-empty
        // once trimmed.
        if (queryListener == null || !queryListener.onQueryTextSubmit(getQuery().toString())) {
            hideKeyboard();
        }
    }

    public void setQuery(CharSequence query, boolean submit) {
        queryText.setText(query);
        queryText.setSelection(queryText.length());
        if (submit && !TextUtils.isEmpty(query)) {
            submit();
        }
    }

    // Expanding focuses the field and opens the keyboard. Collapsing asks the close listener first,
    // then empties the field; without iconifiedByDefault the field stays open.
    public void setIconified(boolean iconify) {
        if (!iconify) {
            mIconified = false;
            showState();
            queryText.requestFocus();
            getContext().getSystemService(InputMethodManager.class).showSoftInput(queryText, 0);
        } else if (closeListener == null || !closeListener.onClose()) {
            queryText.setText("");
            mIconified = iconifiedByDefault;
            showState();
            hideKeyboard();
        }
    }

    public void setIconifiedByDefault(boolean iconifiedByDefault) {
        this.iconifiedByDefault = iconifiedByDefault;
        mIconified = iconifiedByDefault && mIconified;
        showState();
    }

    public CharSequence getQuery() {
        return queryText.getText();
    }

    public void setQueryHint(CharSequence hint) {
        queryText.setHint(hint);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void showState() {
        searchButton.setVisibility(mIconified ? VISIBLE : GONE);
        queryText.setVisibility(mIconified ? GONE : VISIBLE);
        closeButton.setVisibility(mIconified ? GONE : VISIBLE);
    }

    public void hideKeyboard() {
        queryText.clearFocus();
        getContext().getSystemService(InputMethodManager.class).hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    // Returns true to keep the view from collapsing.
    public interface OnCloseListener {
        default boolean onClose() {
            return false;
        }
    }
}
