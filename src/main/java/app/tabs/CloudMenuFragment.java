/*
 * Base fragment for main tabs that handles a cloud-scheme menu entry. It shows a red-dot icon
 * while SchemeRepository reports new schemes and opens CloudSchemeActivity when the entry is
 * tapped. Half a second later it rebuilds the menu. It is registered in MainActivity's listeners
 * between onCreate and onDestroy.
 */
package app.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentHostCallback;

import cloud.welbedor.listeners.SchemeRepository;
import app.ui2.ContentFragment;
import app.ui3.ThreadUtils;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.scheme.cloud.CloudSchemeActivity;

public class CloudMenuFragment extends ContentFragment implements MainActivity.PageChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration needs the host to be a MainActivity, or the cast fails; onDestroy removes
        // the same entry.
        super.onCreate(savedInstanceState);
        ((MainActivity) requireActivity()).listeners.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) requireActivity()).listeners.remove(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item exists only when a subclass inflated a menu that contains it, so a null result
        // leaves the menu unchanged.
        MenuItem menuCloudScheme = menu.findItem(R.id.menu_cloud_welbedor);
        if (menuCloudScheme != null && SchemeRepository.instance.hasNewSchemes()) {
            menuCloudScheme.setIcon(R.drawable.ic_menu_cloud_welbedor_red_dot);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_cloud_welbedor) {
            Intent intent = new Intent(requireContext(), CloudSchemeActivity.class);
            boolean fromNew = SchemeRepository.instance.hasNewSchemes();
            // from_new records whether new schemes existed at the moment of the tap.
            intent.putExtra("from_new", fromNew);
            // Launching through the host directly needs the fragment attached; a detached fragment
            // throws instead of starting anything.
            FragmentHostCallback host = this.mHost;
            if (host == null) {
                throw new IllegalStateException("Fragment " + this + " not attached to Activity");
            }
            // Request code -1 asks for no result back.
            host.onStartActivityFromFragment(this, intent, -1, null);
            InvalidateMenuTask refreshMenu = new InvalidateMenuTask(this);
            // The delayed rebuild runs onCreateOptionsMenu again, so the red dot is recomputed
            // from hasNewSchemes after the activity opens.
            ThreadUtils.mainHandler.postDelayed(refreshMenu, 500L);
            return true;
        } else {
            // Returning false lets other handlers, or a subclass that calls super, process the
            // item.
            return false;
        }
    }

    @Override
    public void onPageChanged(int position) {
    }
}
