/*
 * A dialog that lists layout choices for the scheme list and marks the one saved in preferences.
 * The constructor fills a static list of four items only while that list is empty, and later
 * sheets reuse it. ViewTypeAdapter binds each item's icon, label and selected state. Each
 * ViewTypeHolder attaches a ViewTypeClickListener that reads the same list by row position. If
 * onCreate cannot find the recycler view, the dialog dismisses itself.
 */
package app.ui.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.braronor.quickly.R;

import app.ui3.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class ViewTypeSheet extends AlertDialog {
    /**
     * Shared by all instances, and its index order is the row order that click handling relies on.
     * Labels come from whichever Context first built the list.
     */
    public static List<ViewTypeItem> viewTypes = new ArrayList<>();
    public ViewTypeCallback callback;
    /**
     * Read from preferences at construction; rows whose viewType equals it are drawn selected.
     */
    public int currentViewType;
    public RecyclerView recyclerView;
    
    public class ViewTypeAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;
        
        ViewTypeAdapter() {
            inflater = LayoutInflater.from(getContext());
        }
        
        @Override
        public int getItemCount() {
            return viewTypes.size();
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            ViewTypeHolder vHolder = (ViewTypeHolder) holder;
            ViewTypeItem item = viewTypes.get(pos);
            Context c = getContext();
            // getDrawable may return null, so bounds are set only on a real drawable.
            // setCompoundDrawables draws with the bounds already set, not with the intrinsic size.
            Drawable d = c.getDrawable(item.iconRes);
            if (d != null) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            // The icon goes in the top slot, above the label.
            vHolder.title.setCompoundDrawables(null, d, null, null);
            vHolder.title.setText(item.label);
            vHolder.itemView.setSelected((currentViewType == item.viewType));
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_view_type, parent, false);
            return new ViewTypeHolder(v);
        }
        
    }
    
    public class ViewTypeHolder extends RecyclerView.ViewHolder {
        /**
         * Captures the enclosing sheet so the click listener can dismiss it and reach its
         * callback.
         */
        public final ViewTypeSheet sheet = ViewTypeSheet.this;
        public TextView title;
        
        ViewTypeHolder(View v) {
            super(v);
            v.setOnClickListener(new ViewTypeClickListener(this));
            title = v.findViewById(R.id.item);
        }
    }
    
    public ViewTypeSheet(Context c) {
        super(c, 0);
        currentViewType = PrefsHelper.instance.getSchemeViewType();
        if (viewTypes.isEmpty()) {
            ViewTypeItem itemL = new ViewTypeItem();
            itemL.iconRes = R.drawable.ic_view_icon_l;
            itemL.label = c.getString(R.string.view_icon_large);
            // View type codes are 1, 2, 7 and 8. ViewTypeClickListener stores the chosen code
            // under scheme_view_type and as the fragment's displayStyle.
            itemL.viewType = 1;
            viewTypes.add(itemL);
            ViewTypeItem itemM = new ViewTypeItem();
            itemM.iconRes = R.drawable.ic_view_icon_m;
            itemM.label = c.getString(R.string.view_icon_normal);
            itemM.viewType = 2;
            viewTypes.add(itemM);
            ViewTypeItem itemL2 = new ViewTypeItem();
            itemL2.iconRes = R.drawable.ic_view_detail_l;
            itemL2.label = c.getString(R.string.view_card_large);
            itemL2.viewType = 7;
            viewTypes.add(itemL2);
            ViewTypeItem itemM2 = new ViewTypeItem();
            itemM2.iconRes = R.drawable.ic_view_detail_m;
            itemM2.label = c.getString(R.string.view_card_normal);
            itemM2.viewType = 8;
            viewTypes.add(itemM2);
        }
    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.choose_view_type);
        recyclerView = findViewById(R.id.recycler_view);
        // Without the recycler view there is nothing to show, so the dialog closes instead of
        // failing on setAdapter.
        if (recyclerView == null) {
            dismiss();
            return;
        }
        recyclerView.setAdapter(new ViewTypeAdapter());
    }
    
    /**
     * Has no methods; ViewTypeClickListener casts it to SheetCallback to reach the scheme list
     * fragment.
     */
    public interface ViewTypeCallback {
    }
    
    public static class ViewTypeItem {
        public int viewType;
        public int iconRes;
        public String label;
    }
}
