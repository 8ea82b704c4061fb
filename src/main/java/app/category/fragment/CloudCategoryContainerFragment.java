/*
 * Hosts the category pages in R.id.fragment_container and is registered as the activity's pageHost
 * while attached. On a first creation it places a CloudCategoryFragment in the container. After a
 * state restore it adds nothing, since the fragment manager restores its fragments itself.
 */
package app.category.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui2.ContentFragment;

import com.braronor.quickly.R;
import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;

public class CloudCategoryContainerFragment extends ContentFragment implements CloudSchemeActivity.PageHost {

    public CloudSchemeActivity activity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // pageHost is set on every view creation, including after a restore, before the early
        // return.
        activity.pageHost = this;
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container, new CloudCategoryFragment());
        transaction.commit();
    }

    // Unregisters this page from the activity
    @Override
    public void onDetach() {
        super.onDetach();
        // This depends on activity having been set in onAttach; only pageHost is cleared, and the
        // activity field stays set.
        activity.pageHost = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cs_category_container, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CloudSchemeActivity) context;
    }
}
