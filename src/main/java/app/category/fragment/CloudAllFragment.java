/*
 * Shows a paged list of cloud schemes. It is either all schemes, with checked/unchecked and
 * newest/popular filters, or, when an "id" argument is given, one category's schemes with those
 * filters hidden. Pages of 20 are requested over HTTP whenever the list is scrolled to its end.
 * loadState blocks overlapping or further requests and is exposed to SchemeAdapter through
 * LoadStateSourceImpl. Changing a filter clears the list and starts again from offset 0, and each
 * response checks isValid against the filter it was sent with.
 */
package app.category.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cloud.welbedor.listeners.GuardedResponseCallback;
import cloud.welbedor.listeners.SchemeDataResponseCallback;
import cloud.welbedor.listeners.SchemeRepository;
import scheme.callback.Callback;
import scheme.model.Scheme;
import scheme.adapter.SchemeAdapter;
import app.ui2.ContentFragment;
import app.ui3.AppUtils;
import app.ui3.HttpClientHolder;
import app.ui3.ThreadUtils;

import com.braronor.quickly.R;
import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;

import okhttp3.Call;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CloudAllFragment extends ContentFragment implements View.OnClickListener {

    /**
     * COMPLETE means no more pages, OK that the next page may be requested, ERROR that the last
     * request failed and retry is shown, and LOADING that a request is in flight.
     */
    private static final int LOAD_STATE_COMPLETE = 0;
    private static final int LOAD_STATE_OK = 1;
    private static final int LOAD_STATE_ERROR = 2;
    private static final int LOAD_STATE_LOADING = 3;
    /**
     * Page size. A page of exactly this many items is taken to mean more may follow.
     */
    private static final int LOAD_DATA_SIZE = 20;

    public CloudSchemeActivity activity;
    public List<Scheme> items = new ArrayList<>();
    public SchemeAdapter adapter;
    /**
     * checked and sortOrder form the filter sent with the all-schemes request; onClick sets
     * sortOrder only to "download" or "time".
     */
    public boolean checked = true; // default: checked
    public String sortOrder = "download"; // default: download
    /**
     * The transition animation holds this lock from its start to its end, and response handling
     * takes it before posting data to the main thread.
     */
    public Lock lock = new ReentrantLock();
    public ProgressBar progressBar;
    public TextView retryView;
    /**
     * Starts as LOAD_STATE_OK, so the first loadNextPage runs.
     */
    public int loadState = LOAD_STATE_OK;
    /**
     * -1 selects the all-schemes list. Any other value comes from the "id" argument and selects
     * the category endpoint.
     */
    public long categoryId = -1;
    /**
     * Set from the "fromNew" argument. When true, sorting starts as "time" and rb_newest is
     * pre-checked.
     */
    public boolean fromNew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cs_all, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        retryView = view.findViewById(R.id.retry);
        retryView.setVisibility(View.GONE);
        retryView.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new SchemeAdapter(activity, items, new LoadStateSourceImpl(this));
        recyclerView.setAdapter(adapter);
        // Loads the next page once the list is scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Changes while dragging or settling are ignored.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager is handled. The last visible position must equal
                // items.size(), one past the last scheme's index: with 40 schemes loaded it must
                // be position 40.
                if (!(layoutManager instanceof LinearLayoutManager) ||
                        ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() != items.size()) {
                    return;
                }
                loadNextPage();
            }
        });
        RadioGroup radioGroup = view.findViewById(R.id.sort_radio_group);
        // The filter radio group shows only for the all-schemes list, and the vertical padding is
        // 8 dp there against 12 dp for a category list.
        boolean isAll = categoryId == -1;
        radioGroup.setVisibility(isAll ? View.VISIBLE : View.GONE);
        int paddingPx = AppUtils.dpToPx(isAll ? 8F : 12F, getResources().getDisplayMetrics());
        recyclerView.setPadding(0, paddingPx, 0, paddingPx);
        // This only sets the radio state; onCreate has already set sortOrder to "time".
        if (fromNew) {
            radioGroup.check(R.id.rb_newest);
        }
        view.findViewById(R.id.rb_newest).setOnClickListener(this);
        view.findViewById(R.id.rb_popular).setOnClickListener(this);
        view.findViewById(R.id.checked_btn).setOnClickListener(this);
        view.findViewById(R.id.unchecked_btn).setOnClickListener(this);
        // Items left from an earlier view of this fragment instance are kept and not reloaded.
        if (items.isEmpty()) {
            loadNextPage();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CloudSchemeActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getLong("id", -1);
            // The assignment inside the condition stores the flag and tests it in one step.
            // Without arguments, both fields keep their defaults.
            if (fromNew = args.getBoolean("fromNew", false)) {
                sortOrder = "time";
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button changes one filter and keeps the other: tapping rb_newest while showing
        // checked, download-sorted items calls reload(true, "time"). Retry only asks for the next
        // page with the current filter.
        boolean checked;
        String sort;
        switch (v.getId()) {
            case R.id.checked_btn:
                checked = true;
                sort = sortOrder;
                break;
            case R.id.unchecked_btn:
                checked = false;
                sort = sortOrder;
                break;
            case R.id.rb_newest:
                checked = this.checked;
                sort = "time";
                break;
            case R.id.rb_popular:
                checked = this.checked;
                sort = "download";
                break;
            case R.id.retry:
                loadNextPage();
                return;
            default:
                return;
        }
        reload(checked, sort);
    }

    public final void reload(boolean checked, String sortOrder) {
        // A tap that changes neither filter does nothing, so re-tapping the selected button keeps
        // the list. A null sortOrder counts as unchanged only when checked also matches.
        if (this.checked == checked && (sortOrder == null || this.sortOrder.equals(sortOrder))) {
            return;
        }
        this.checked = checked;
        this.sortOrder = sortOrder;
        // Resetting to OK lets loadNextPage run even while an old request is LOADING or the old
        // list was COMPLETE. That old request's callback then fails isValid because its captured
        // filter differs.
        loadState = LOAD_STATE_OK;
        items.clear();
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        loadNextPage();
    }

    public final void loadNextPage() {
        // Requests are sent only from OK or ERROR, so scroll events during a load or after the
        // last page are dropped.
        if (loadState == LOAD_STATE_COMPLETE || loadState == LOAD_STATE_LOADING) {
            return;
        }
        // Captured now for both the URL and the later isValid comparison.
        final int checked = this.checked ? 1 : 0;
        final String sort = sortOrder;

        // Only a first page shows the full progress bar and hides retry; later pages leave the
        // list visible.
        if (items.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
        }

        loadState = LOAD_STATE_LOADING;

        // The range starts at the current item count: with 40 items loaded the request asks for
        // s=40 and e=60.
        int start = items.size();
        int end = start + LOAD_DATA_SIZE;
        Callback dataCallback = new Callback() {

            @Override
            public void onSuccess(Object o) {
                final List items = (List) o;
                // The lock is held only while posting. When called off the thread that holds it,
                // lock() waits until the transition animation releases it, so data is not appended
                // before the animation ends.
                lock.lock();
                try {
                    ThreadUtils.runOnMainThread(() -> appendData(items));
                } finally {
                    lock.unlock();
                }
            }

            private void appendData(List items) {
                // An empty page ends paging. If nothing has been loaded at all, it goes through
                // onError and shows retry, and the last-row refresh is skipped.
                if (items.isEmpty()) {
                    loadState = LOAD_STATE_COMPLETE;
                    if (CloudAllFragment.this.items.size() <= 0) {
                        //set error or empty text
                        onError(999, "call success, but data is empty");
                        return;
                    }
                } else {
                    if (progressBar.getVisibility() != View.GONE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (retryView.getVisibility() != View.GONE) {
                        retryView.setVisibility(View.GONE);
                    }
                    int prevSize = CloudAllFragment.this.items.size();
                    CloudAllFragment.this.items.addAll(items);
                    // The first page refreshes everything. A later page inserts only its range: 20
                    // items after 40 inserts positions 40 to 59.
                    if (prevSize == 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemRangeInserted(prevSize, items.size());
                    }

                    // A full page of 20 keeps paging open and returns; a shorter page, for example
                    // 7 items, marks the list COMPLETE.
                    if (items.size() == LOAD_DATA_SIZE) {
                        loadState = LOAD_STATE_OK;
                        return;
                    }
                    loadState = LOAD_STATE_COMPLETE;
                }
                // Reached after a short page, or an empty page when items are already shown; the
                // adapter's last row is rebound so it can show the new state.
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }

            @Override
            public void onError(int code, String msg) {
                ThreadUtils.runOnMainThread(() -> showError());
            }

            private void showError() {
                progressBar.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                // ERROR lets a retry tap or a later scroll request the same offset again.
                loadState = LOAD_STATE_ERROR;
            }

            @Override
            public boolean isValid() {
                // Compares the filter captured at request time with the fragment's current checked
                // and sortOrder, so it turns false once reload switches either one.
                return (checked != 0) == CloudAllFragment.this.checked && TextUtils.equals(sort, sortOrder);
            }
        };
        // A category list calls getDataInCategory with only the id and range, so checked and sort
        // still take part in isValid but are not sent. The all-schemes list sends both.
        if (categoryId != -1) {
            SchemeRepository repository = SchemeRepository.instance;
            Request.Builder builder = new Request.Builder();
            builder.url("https://cloud.example/schemes/api/getDataInCategory?cid=" + categoryId + "&s=" + start + "&e=" + end);
            Request request = builder.build();
            Call call = HttpClientHolder.client.newCall(request);
            call.enqueue(new SchemeDataResponseCallback(repository, dataCallback));
        } else {
            SchemeRepository repository = SchemeRepository.instance;
            Request.Builder builder = new Request.Builder();
            builder.url("https://cloud.example/schemes/api/getAllData?s=" + start + "&e=" + end + "&c=" + checked + "&sort=" + sort);
            Request request = builder.build();
            Call call = HttpClientHolder.client.newCall(request);
            call.enqueue(new GuardedResponseCallback(repository, dataCallback));
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The all-schemes list gets no custom animation and so never holds the lock.
        if (categoryId == -1) {
            return null;
        }
        try {
            // loadAnimation throws Resources.NotFoundException when nextAnim is 0 or not an
            // animation resource; null is then returned and no custom animation is used.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            // Holds back incoming data while the animation runs
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Both listener callbacks run on the UI thread, so that thread takes the lock
                    // at start and releases it at end.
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
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
