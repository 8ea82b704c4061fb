/*
 * Full-screen overlay with a search field and a paged list of scheme results. Input goes through
 * onQueryChanged, which resets the list and calls search. search requests a 20-item page starting
 * at the current result count, and the listener triggers further pages. Responses are handed to
 * AppendResultsRunnable or ShowErrorRunnable on the main thread. Each carries a request number
 * that is checked against requestSequence. The adapter reads searchState through
 * SearchStateProvider, and hide resets everything before playing a circular closing animation.
 */
package app.cloud.search;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;
import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;

import cloud.welbedor.listeners.ParsedResponseCallback;
import cloud.welbedor.listeners.SchemeRepository;
import scheme.callback.Callback;
import scheme.model.Scheme;
import scheme.adapter.SchemeAdapter;
import app.ui3.HttpClientHolder;
import app.ui3.ThreadUtils;

import okhttp3.Call;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;

public class SearchPanel extends FrameLayout {
	public CloudSchemeActivity activity;
	public ProgressBar progressBar;
	public TextView retryButton;
	public TextView emptyView;
	
	public View content;
	public View searchContainer;
	
	public RecyclerView recyclerView;
	public SchemeAdapter adapter;
	public EditText inputField;
	public ImageView clearButton;
	
	/**
	 * Shared with the adapter and changed directly by the listeners and runnables, so every change
	 * must be followed by an adapter notification.
	 */
	public List<Scheme> results = new ArrayList<>();
	// 0: no more results, 1: more can be loaded, 2: loading failed, 3: loading
	public int searchState = 1;
	
	public String query = "";
	/**
	 * Incremented for each request. A response whose number no longer matches was overtaken by a
	 * newer search and is ignored.
	 */
	public int requestSequence = 0;
	public boolean shown = false;
	
	public SearchPanel(Context context) {
		super(context);
		activity = (CloudSchemeActivity) context;
		inflate(getContext(), R.layout.cloud_welbedor_floating_search, this);
		
		setBackgroundColor(0xbb000000);
		
		progressBar = findViewById(R.id.progressBar);
		retryButton = findViewById(R.id.retry);
		emptyView = findViewById(R.id.empty_tip);
		
		content = findViewById(R.id.content);
		searchContainer = findViewById(R.id.search_container);
		
		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setAdapter(adapter = new SchemeAdapter(activity, results, new SearchStateProvider(this)));
		recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
		
		inputField = findViewById(R.id.input);
		inputField.setOnKeyListener(new EnterKeyListener(this));
		
		clearButton = findViewById(R.id.clear_text);
		clearButton.setOnClickListener(new ClearTextClickListener(this));
		inputField.addTextChangedListener(new SearchTextWatcher(this));
		
		findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.do_search).setOnClickListener(new SearchClickListener(this));
		
		// Being clickable makes the overlay take touches, so taps do not fall through to the views
		// beneath it.
		setClickable(true);
		setVisibility(View.INVISIBLE);
	}
	
	public void hide() {
		shown = false;
		
		// Emptying the query makes the next onQueryChanged search even if the same text is typed
		// again.
		query = "";
		
		inputField.clearFocus();
		inputField.setText("");
		
		results.clear();
		adapter.notifyDataSetChanged();
		
		// The circle is centred on the middle of the content width and the middle of the search
		// bar's height. For example, cx 540 and cy 56 give a radius of about 543, which shrinks to
		// 0 over 300 ms.
		int cx = content.getWidth() / 2;
		int cy = searchContainer.getHeight() / 2;
		
		float radius = (float) Math.hypot(cx, cy);
		Animator anim = ViewAnimationUtils.createCircularReveal(content, cx, cy, radius, 0);
		anim.setDuration(300);
		anim.addListener(new HideAnimatorListener(this, anim));
		anim.start();
	}
	
	public final void search() {
		// An empty query cancels nothing in flight. It clears the shown results and resets
		// searchState to 1 only when there were results to clear.
		if (TextUtils.isEmpty(query)) {
			if (!results.isEmpty()) {
				searchState = 1;
				results.clear();
				adapter.notifyDataSetChanged();
			}
			return;
		}
		
		// Only the first page shows the centred progress view. Later pages leave the current list
		// visible.
		if (results.size() == 0) {
			progressBar.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
		
		searchState = 3;
		int start = results.size();
		
		final String localQuery = query;
		// Pre-increment, so the first request is number 1 and each new one makes all earlier
		// replies stale.
		final int requestId = ++requestSequence;
		
		SchemeRepository repository = SchemeRepository.instance;
		Callback<List<Scheme>> callback = new Callback<List<Scheme>>() {
			@Override
			public void onSuccess(final List<Scheme> result) {
				ThreadUtils.runOnMainThread(new AppendResultsRunnable(SearchPanel.this, requestId, result));
			}
			
			@Override
			public void onError(int errorCode, String errorMessage) {
				ThreadUtils.runOnMainThread(new ShowErrorRunnable(SearchPanel.this, requestId));
			}
			
			@Override
			public boolean isValid() {
				return true;
			}
		};
		Request.Builder builder = new Request.Builder();
		// Asks for items start to start + 20. With 40 results loaded, this is s=40&e=60.
		// Uri.encode escapes the query text for the URL.
		builder.url("https://api.example/schemes/api/search?q=" + Uri.encode(localQuery) + "&s=" + start + "&e=" + (start + 20));
		Request request = builder.build();
		Call call = HttpClientHolder.client.newCall(request);
		call.enqueue(new ParsedResponseCallback(repository, callback));
	}
	
	public final void onQueryChanged() {
		Editable et = inputField.getText();
		String searchInputText;
		if (et == null) {
			searchInputText = "";
		} else {
			searchInputText = et.toString();
		}
		// Searches when there is no stored query yet or the text has changed. Pressing search
		// again on the same text does nothing.
		if (TextUtils.isEmpty(query) || !TextUtils.equals(searchInputText, query)) {
			results.clear();
			adapter.notifyDataSetChanged();
			query = searchInputText;
			
			searchState = 1;
			search();
		}
	}
}
