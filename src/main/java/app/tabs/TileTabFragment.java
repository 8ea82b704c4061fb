/*
 * Shows the loaded tiles in a RecyclerView and reloads them when the fragment is created, when
 * TileManager notifies, and when a tile is saved. Each reload clears the shared tiles list and
 * refills it through LoadTilesTask on a background pool. The options menu opens an AddTileSheet
 * unless nine tiles exist. Tapping a row opens a sheet to start, copy, edit or delete that tile.
 */
package app.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddTileSheet;
import com.braronor.quickly.ui.view.floatsheet.MenuSheet;

import app.tile.TileItem;
import app.tile.TileManager;
import app.data.ItemInfo;
import app.ui2.ContentFragment;
import app.ui3.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.RejectedExecutionException;

public class TileTabFragment extends ContentFragment implements AddTileSheet.TileSavedListener, Observer {

  /**
   * The backing list for TileAdapter, which reads it directly for both count and binding, so any
   * change must be followed by a notify call.
   */
  public final List<TileItem> tiles = new ArrayList<>();
  /**
   * Null until onCreateView runs, which is why reloadTiles checks it: onCreate reloads before any
   * view exists.
   */
  public TileAdapter adapter;
  public View rootView;

  public RecyclerView recyclerView;

  /**
   * The list is cleared at once, and the adapter told, then refilled by LoadTilesTask. If the
   * executor rejects the task, the list stays empty until the next reload.
   */
  public final void reloadTiles() {
    tiles.clear();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    LoadTilesTask task = new LoadTilesTask(this);
    try {
      // LoadTilesTask runs on the shared thread pool, not the main thread.
      ThreadUtils.threadPool.execute(task);
    } catch (RejectedExecutionException ignored) {
      // the executor no longer accepts tasks
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    reloadTiles();
    // This registration is paired with deleteObserver in onDestroy(). Without that, TileManager would keep
    // notifying, and referencing, this fragment after it is gone.
    TileManager.INSTANCE.addObserver(this);
  }

  @Override
  public void onDestroy() {
    TileManager.INSTANCE.deleteObserver(this);
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.menu_add) {
      // When isActivityDead reports true, the press is still consumed but nothing opens.
      if (!isActivityDead()) {
        // With nine tiles loaded, a toast is shown instead of the add sheet.
        if (tiles.size() == 9) {
          Toast.makeText(requireContext(), R.string.cant_add_tile_max_count, Toast.LENGTH_SHORT).show();
        } else {
          AddTileSheet addTileSheet = AddTileSheet.inflate(((MainActivity) requireActivity()).rootLayout);
          // Registering the fragment as the sheet's callback routes saves to onTileSaved below.
          addTileSheet.setCallback(this);
          addTileSheet.show(true);
        }
      }
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onTileSaved(AddTileSheet sheet) {
    // The list is reloaded before the sheet hides, and the toast uses the sheet's context rather
    // than the fragment's.
    reloadTiles();
    sheet.hide(true);
    Toast.makeText(sheet.getContext(), R.string.add_success, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_tab_tile, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
  ) {
    // The view tree and adapter are built once and reused on later onCreateView calls, keeping the
    // same RecyclerView bound to tiles.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.tab_tile, container, false);
      recyclerView = rootView.findViewById(R.id.rv_enabled_tile);

      adapter = new TileAdapter();
      recyclerView.setAdapter(adapter);
    }
    return rootView;
  }

  @Override
  public void update(Observable o, Object arg) {
    // Every TileManager notification triggers a full reload; the argument is ignored.
    reloadTiles();
  }

  /**
   * An inner class, so it reads the enclosing fragment's tiles list; besides the cached inflater,
   * it holds no data of its own.
   */
  public class TileAdapter extends RecyclerView.Adapter<TileViewHolder> {

    public LayoutInflater inflater;

    @Override
    public int getItemCount() {
      return tiles.size();
    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The inflater is taken from the first parent's context and reused for later rows.
      if (inflater == null) {
        inflater = LayoutInflater.from(parent.getContext());
      }
      View v = inflater.inflate(R.layout.item_tile, parent, false);
      return new TileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TileViewHolder holder, int position) {
      TileItem item = tiles.get(position);
      holder.iconView.setImageBitmap(item.icon);
      // For a tile labelled Home with index 3, the name line reads Home (Tile_3).
      holder.nameView.setText(item.label + " (Tile_" + item.index + ")");
      holder.contentView.setText(item.scheme);
    }
  }

  public class TileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Always the enclosing fragment; because the field is public, actions given this holder can
     * reach the fragment through it.
     */
    public final TileTabFragment fragment = TileTabFragment.this;
    public ImageView iconView;
    public TextView nameView, contentView;

    public TileViewHolder(View itemView) {
      super(itemView);

      nameView = itemView.findViewById(R.id.name);
      contentView = itemView.findViewById(R.id.content);
      iconView = itemView.findViewById(R.id.icon);

      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (isActivityDead()) {
        return;
      }
      // The position is captured now. The edit and delete actions act on this index, not on a
      // later one. A row that is being removed has no position (-1).
      int pos = getAdapterPosition();
      if (pos < 0) {
        return;
      }
      TileItem item = tiles.get(pos);
      if (!isActivityDead()) {
        MainActivity a = (MainActivity) requireActivity();
        FrameLayout rootView = a.rootLayout;

        // Entries appear in the order start, copy, edit, delete. Start and copy act on the
        // TileItem alone, while edit and delete also get this holder and the captured index.
        ArrayList<ItemInfo> items = new ArrayList<>();

        ItemInfo start = new ItemInfo();
        start.name = a.getString(R.string.action_start);
        start.iconRes = R.drawable.ic_menu_start;
        start.listener = new OpenTileAction(a, item);
        items.add(start);

        ItemInfo copy = new ItemInfo();
        copy.name = a.getString(R.string.copy_scheme);
        copy.iconRes = R.drawable.ic_menu_copy;
        copy.listener = new CopyTileSchemeAction(a, item);
        items.add(copy);

        ItemInfo edit = new ItemInfo();
        edit.name = a.getString(R.string.edit);
        edit.iconRes = R.drawable.ic_menu_edit;
        edit.listener = new ShowAddTileSheetAction(this, rootView, item, pos);
        items.add(edit);

        ItemInfo del = new ItemInfo();
        del.name = a.getString(R.string.delete);
        del.iconRes = R.drawable.ic_menu_delete;
        del.listener = new RemoveTileAction(this, item, pos);
        items.add(del);

        // The sheet is inflated into the activity's rootLayout.
        MenuSheet.inflateWithMenu(rootView, items);
      }
    }
  }

}
