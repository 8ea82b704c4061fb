/*
 * Loads the child categories of one category over HTTP and shows them in a RecyclerView, with a
 * progress view while loading and a retry button on failure. onCreate reads the category id from
 * the arguments, onAttach casts and stores the host activity, and onViewCreated wires the views
 * and starts the first load. The response arrives on a network thread; the success path takes a
 * lock that the fragment's transition animation holds from start to end, and only then posts the
 * list update to the main thread.
 */
package app.category.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;
import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;

import app.ui2.BaseFragment;
import cloud.welbedor.listeners.SchemeListResponseCallback;
import cloud.welbedor.listeners.SchemeRepository;
import scheme.callback.Callback;
import scheme.model.Category;
import app.category.adapter.SecondCategoryAdapter;
import app.ui3.HttpClientHolder;
import app.ui3.ThreadUtils;

import okhttp3.Call;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class SecondCategoryFragment extends BaseFragment {
	public long categoryId;
	public View progressBar;
	public View retryButton;
	public SecondCategoryAdapter adapter;
	
	/**
	 * The adapter is built over this same list instance, so the list is changed in place and the
	 * adapter is then notified rather than replaced.
	 */
	public List<Category> items = new ArrayList<>();
	public CloudSchemeActivity activity;

	/**
	 * Shared between the animation listener, which locks on start and unlocks on end, and the
	 * success callback, which blocks while it is held.
	 */
	public java.util.concurrent.locks.Lock lock =
			new ReentrantLock();

	public final void loadCategories() {
		progressBar.setVisibility(View.VISIBLE);
		SchemeRepository repository = SchemeRepository.instance;
		Callback<List<Category>> callback = new ListLoadCallback(this) {
					@Override
					public void onSuccess(final List<Category> result) {
						// waits while a transition animation holds the lock
						lock.lock();
						try {
							ThreadUtils.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(View.GONE);
									retryButton.setVisibility(View.GONE);
									
									items.clear();
									items.addAll(result);
									adapter.notifyDataSetChanged();
								}
							});
						} finally {
							lock.unlock();
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						ThreadUtils.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								retryButton.setVisibility(View.VISIBLE);
							}
						});
					}

					@Override
					public boolean isValid() {
						return true;
					}
				};
		Request.Builder builder = new Request.Builder();
		// Asks for entries 0 through 999 in a single request; there is no paging here.
		builder.url("https://api.example/schemes/api/getSecondLevelCategory?cid=" + categoryId + "&s=0&e=999");
		Request request = builder.build();
		Call call = HttpClientHolder.client.newCall(request);
		call.enqueue(new SchemeListResponseCallback(repository, callback));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// A missing id becomes -1, which blocks the automatic load. If there are no arguments
			// at all, categoryId keeps its default 0 and a load still starts.
			categoryId = args.getLong("id", -1);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (CloudSchemeActivity) context;
	}
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation animation = null;
		try {
			// loadAnimation throws NotFoundException when nextAnim is 0 or not an animation
			// resource; returning null then leaves the default transition in place.
			animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		} catch (Resources.NotFoundException e) {
			return animation;
		}
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				lock.lock();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				lock.unlock();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		return animation;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cs_second_category, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
		// When the view is recreated, for example on return from the back stack, items still holds
		// the earlier data and is shown again at once.
		recyclerView.setAdapter(adapter = new SecondCategoryAdapter(this, items));
		
		progressBar = view.findViewById(R.id.progressBar);
		retryButton = view.findViewById(R.id.retry);
		// Retry simply repeats the whole request, and the progress view shows again.
		retryButton.setOnClickListener(v -> {
			loadCategories();
		});
		
		// Loads only when nothing has been loaded yet, so a recreated view does not refetch.
		if (items.isEmpty() && categoryId != -1) {
			loadCategories();
		}
	}

	/**
	 * The callback of loadCategories, with the fragment that ShowListRunnable and ShowLoadedRunnable
	 * update.
	 */
	public abstract static class ListLoadCallback implements Callback<List<Category>> {
		public final SecondCategoryFragment fragment;

		public ListLoadCallback(SecondCategoryFragment fragment) {
			this.fragment = fragment;
		}
	}
}
