/*
 * Writes the chosen import categories from BackupManager into the app's live stores. It walks the
 * ImportGroup list in order and switches on each group's type: 0 schemes, 1 notification groups
 * with their items, 2 tiles, 3 widget items. Each case posts its own result runnable to the main
 * thread when importListener is set, and ShowImportIdleRunnable resets the screen after the loop.
 * Imported records get fresh timestamps and sort positions above the current maximum. Tiles and
 * widgets fill free slots. Running out of slots ends that group early with an error runnable
 * instead of its normal one.
 */
package app.backup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.quickly.notification.QuicklyItem;
import app.quickly.notification.QuicklyNotifier;
import app.notification.store.NotificationStore;
import app.tile.TileItem;
import app.tile.TileManager;
import app.tile.store.TileDatabase;
import app.widget.WidgetInfo;
import app.widget.WidgetItem;
import app.widget.WidgetManager;
import app.widget.db.WidgetDatabase;
import app.scheme.SchemeItem;
import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public final class ImportItemsRunnable implements Runnable {
    public final BackupManager model;
    public final List items;

    public ImportItemsRunnable(BackupManager model, List items) {
        this.model = model;
        this.items = items;
    }

    @Override
    public final void run() {
        BackupManager model = this.model;
        List<ImportGroup> items = this.items;
        // The label lets a tile or widget case jump to the next group without posting its normal
        // result runnable.
        next_group:
        for (ImportGroup group : items) {
            switch (group.type) {
                case 0:
                    import_scheme:
                    {
                        // The labelled block lets an empty category skip the writes and still post
                        // its finish runnable.
                        if (!model.hasEntries(model.schemes)) {
                            break import_scheme;
                        }
                        // Starts at 0. With existing sort orders 3 and 7, the imported schemes get
                        // 8, 9 and so on, in list order.
                        int maxOrder = 0;
                        List<SchemeItem> allSchemes = SchemeDatabase.instance.getAllSchemes();
                        for (SchemeItem scheme : allSchemes) {
                            maxOrder = Math.max(maxOrder, scheme.sortOrder);
                        }
                        for (SchemeItem item : model.schemes) {
                            item.sortOrder = ++maxOrder;
                            item.addTime = item.id = System.currentTimeMillis();
                            SchemeDatabase.instance.insertScheme(item);
                        }
                    }
                    if (model.importListener != null) {
                        ThreadUtils.runOnMainThread(new FinishTask(model));
                    }
                    break;
                case 1:
                    import_notification:
                    {
                        if (!model.hasEntries(model.notificationGroups)) {
                            break import_notification;
                        }
                        NotificationStore store = NotificationStore.instance;
                        int maxOrder;
                        // The MAX query runs while holding the store's monitor. The inserts below
                        // run after it is released.
                        synchronized (store) {
                            try (SQLiteDatabase db = store.helper.getReadableDatabase();
                                 Cursor cursor = db.rawQuery("SELECT MAX(sort_index) FROM notification_group", null)) {
                                maxOrder = 0;
                                // The query returns a single row. The loop keeps the largest value
                                // seen, and the result never falls below 0.
                                if (cursor.moveToFirst()) {
                                    do {
                                        maxOrder = Math.max(maxOrder, cursor.getInt(0));
                                    } while (cursor.moveToNext());
                                }
                            }
                        }
                        // Imported groups start disabled.
                        // The id returned by insertGroup becomes each item's groupId, so the group
                        // must be inserted before its items.
                        for (QuicklyNotifier notificationGroup : model.notificationGroups) {
                            notificationGroup.createTime = notificationGroup.modifyTime = System.currentTimeMillis();
                            notificationGroup.sortIndex = ++maxOrder;
                            notificationGroup.enabled = false;
                            notificationGroup.notificationId = NotificationStore.instance.insertGroup(notificationGroup);
                            // Each item is inserted with the group id just assigned and a fresh
                            // created and updated time.
                            for (final QuicklyItem item : notificationGroup.items) {
                                item.groupId = notificationGroup.notificationId;
                                item.createdAt = item.updatedAt = System.currentTimeMillis();
                                NotificationStore.instance.insertNotification(item);
                            }
                        }
                    }
                    // This runs whether or not anything was written, and it triggers the observer
                    // refresh.
                    if (model.importListener != null) {
                        ThreadUtils.runOnMainThread(new RefreshViewRunnable(model));
                    }
                    break;
                case 2:
                    // succeeded collects the tile slots filled so far. It goes to either the error
                    // runnable or the finish runnable.
                    List<TileItem> succeeded = new ArrayList<>();
                    import_tiles:
                    {
                        if (!model.hasEntries(model.tiles)) {
                            break import_tiles;
                        }
                        List<TileItem> installedTiles = TileManager.INSTANCE.getInstalledTiles();
                        for (TileItem item : model.tiles) {
                            // Tiles without a scheme are skipped and use no slot.
                            if (TextUtils.isEmpty(item.scheme)) {
                                continue;
                            }
                            boolean exists = false;
                            // A tile counts as present when an installed tile has the same scheme.
                            // Such a tile is not written and not added to succeeded.
                            for (TileItem tile : installedTiles) {
                                if (TextUtils.equals(tile.scheme, item.scheme)) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                // Find an uninstalled tile.
                                TileItem uninstalled = TileManager.INSTANCE.findUninstalled();
                                // The free slot takes the imported label, icon and scheme, is
                                // saved through updateTile and is then enabled.
                                if (uninstalled != null) {
                                    uninstalled.label = item.label;
                                    uninstalled.icon = item.icon;
                                    uninstalled.modifyTime = uninstalled.enabledTime = System.currentTimeMillis();
                                    uninstalled.scheme = item.scheme;
                                    TileDatabase.INSTANCE.updateTile(uninstalled);
                                    uninstalled.enable();
                                    succeeded.add(uninstalled);
                                } else {
                                    // Error, stop import.
                                    if (model.importListener != null) {
                                        // ShowStatusTask gets the slots filled before the failure.
                                        // Those tiles stay written, and ImportRefreshTask is not
                                        // posted for this group.
                                        ThreadUtils.runOnMainThread(new ShowStatusTask(model, succeeded));
                                    }
                                    continue next_group;
                                }
                            }
                        }
                    }
                    if (model.importListener != null) {
                        ThreadUtils.runOnMainThread(new ImportRefreshTask(model, succeeded));
                    }
                    break;
                case 3:
                    // updated lists the imported widgets whose items were copied, and it is passed
                    // to ImportNotifyTask.
                    List<WidgetInfo> updated = new ArrayList<>();
                    import_widget:
                    {
                        if (!model.hasEntries(model.widgets)) {
                            break import_widget;
                        }
                        // Only installed widgets with no items are targets. Imported widgets are
                        // matched to them one to one, in list order.
                        List<WidgetInfo> emptyWidgets = new ArrayList<>();
                        List<WidgetInfo> installedWidgets = WidgetManager.INSTANCE.widgets;
                        for (WidgetInfo widget : installedWidgets) {
                            if (widget.tiles.isEmpty()) {
                                emptyWidgets.add(widget);
                            }
                        }
                        // No empty widget to import into.
                        if (emptyWidgets.isEmpty()) {
                            // When no installed widget is empty, nothing is written and
                            // ImportErrorTask is posted instead of ImportNotifyTask.
                            if (model.importListener != null) {
                                ThreadUtils.runOnMainThread(new ImportErrorTask(model));
                            }
                            continue next_group;
                        }
                        int emptyIndex = 0;
                        for (WidgetInfo importedWidget : model.widgets) {
                            // Imported widgets with no items are skipped and do not use up a
                            // target.
                            if (importedWidget.tiles.isEmpty()) {
                                continue;
                            }
                            if (emptyIndex < emptyWidgets.size()) {
                                WidgetInfo emptyWidget = emptyWidgets.get(emptyIndex);
                                // Targets were picked for having no items, so itemIndex stays 0
                                // and the imported items get indexes 1, 2, 3 in order.
                                int itemIndex = 0;
                                for (final WidgetItem tile : emptyWidget.tiles) {
                                    itemIndex = Math.max(itemIndex, tile.index);
                                }
                                for (WidgetItem tile : importedWidget.tiles) {
                                    tile.widgetId = emptyWidget.widgetId;
                                    tile.createTime = tile.updateTime = System.currentTimeMillis();
                                    tile.index = ++itemIndex;
                                    // The item is added to the in-memory target as well as
                                    // inserted. The target's label and times are overwritten and
                                    // saved after every item.
                                    emptyWidget.tiles.add(tile);
                                    emptyWidget.label = importedWidget.label;
                                    emptyWidget.createTime = emptyWidget.updateTime = System.currentTimeMillis();
                                    // rowId takes the id returned by insertItem.
                                    tile.rowId = WidgetDatabase.INSTANCE.insertItem(tile);
                                    WidgetDatabase.INSTANCE.updateGroup(emptyWidget);
                                }
                                ++emptyIndex;
                                // updated records the imported widget, not the target its items
                                // were copied into.
                                updated.add(importedWidget);
                            } else {
                                // Ran out of empty widgets, stop import.
                                if (model.importListener != null) {
                                    // When imported widgets with items outnumber empty targets,
                                    // targets already filled stay written and ImportCancelTask
                                    // replaces ImportNotifyTask.
                                    ThreadUtils.runOnMainThread(new ImportCancelTask(model));
                                }
                                continue next_group;
                            }
                        }
                    }
                    if (model.importListener != null) {
                        ThreadUtils.runOnMainThread(new ImportNotifyTask(model, updated));
                    }
                    break;
                default:
                    // Unknown types are skipped without posting anything.
                    continue;
            }
        }
        // Runs after every group, including groups ended early through next_group.
        if (model.importListener != null) {
            ThreadUtils.runOnMainThread(new ShowImportIdleRunnable(model));
        }
    }
}
