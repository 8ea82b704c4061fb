/*
 * Holds the footer row's progress spinner and status text, looked up once from the inflated view
 * so SchemeAdapter can switch them on each bind without repeated lookups.
 */
package scheme.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public TextView stateView;

    public FooterViewHolder(View view) {
        super(view);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.stateView = view.findViewById(R.id.tv_state);
    }
}
