/*
 * Loads the whole list of first-level categories and shows it through FirstCategoryAdapter.
 * onViewCreated sends the request, and CategoryLoadCallback answers it through runnables that
 * clear loading and either fill items or show the retry view. items and loading live on the
 * fragment, so a recreated view reuses loaded categories or an in-flight request instead of
 * sending a new one.
 */
package app.category.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cloud.welbedor.listeners.CategoryListResponseCallback;
import cloud.welbedor.listeners.SchemeRepository;
import scheme.model.Category;
import app.category.adapter.FirstCategoryAdapter;
import app.ui2.BaseFragment;
import app.ui3.HttpClientHolder;

import com.braronor.quickly.R;
import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;

import okhttp3.Call;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;

public class CloudCategoryFragment extends BaseFragment {

    public List<Category> items = new ArrayList<>();
    public FirstCategoryAdapter adapter;
    public CloudSchemeActivity activity;
    public boolean loading = false;
    public ProgressBar progressBar;
    public TextView retryView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        retryView = view.findViewById(R.id.retry);
        retryView.setVisibility(View.GONE);
        // Retry runs onViewCreated again on the same view. It finds the views again and installs a
        // fresh adapter over the same items. Because items is still empty and ShowRetryRunnable
        // cleared loading, it then sends a new request.
        retryView.setOnClickListener(v -> onViewCreated(view, savedInstanceState));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new FirstCategoryAdapter(this, items);
        recyclerView.setAdapter(adapter);

        // A filled list or a request in flight skips sending. loading is set before the request
        // goes out, so a quick second call does not send it twice.
        if (!items.isEmpty() || loading) {
            return;
        }
        loading = true;
        progressBar.setVisibility(View.VISIBLE);

        SchemeRepository repository = SchemeRepository.instance;
        CategoryLoadCallback callback = new CategoryLoadCallback(this);
        Request.Builder builder = new Request.Builder();
        // A single request covers the range 0 to 999; no further pages are fetched.
        builder.url("https://cloud.example/schemes/api/getFirstLevelCategory?s=0&e=999");
        Request request = builder.build();
        Call call = HttpClientHolder.client.newCall(request);
        call.enqueue(new CategoryListResponseCallback(repository, callback));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cs_category, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CloudSchemeActivity) context;
    }
}
