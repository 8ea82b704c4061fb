/*
 * Holds one notification group's settings and items, and turns them into an ongoing Android
 * notification built from RemoteViews. buildRemoteViews lays the items out in a grid, column by
 * column. Its background comes from an image file or a one-pixel color bitmap, and each item gets
 * a broadcast PendingIntent that carries its scheme. show creates the channel on Android O and
 * later and posts a notification. The collapsed view and, when needed, the expanded view of that
 * notification come from buildRemoteViews. When the group is disabled or has no items, show
 * cancels the notification under notificationId instead.
 */
package app.quickly.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompatJellybean;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;
import com.braronor.quickly.utils.helper.PendingIntentClickHandler;

import app.ui3.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuicklyNotifier {
    /**
     * Read from app resources in the static initializer, so QuicklyApp.instance must be set before
     * this class is first loaded.
     */
    public static final String channelName;
    public long modifyTime;
    public boolean enabled;
    public long createTime;
    /**
     * 1 selects the color item layout with up to two collapsed rows; any other value selects the
     * icon layout with one collapsed row.
     */
    public int style = 0;
    /**
     * Narrowed to int when posting and when cancelling, so only the low 32 bits identify the
     * notification.
     */
    public long notificationId;
    public ColorStyleConfig config = ColorStyleConfig.copyOf(ColorStyleConfig.DEFAULT);
    /**
     * List order is the grid order: item i goes to row i / columns and column i % columns.
     */
    public List<QuicklyItem> items = new ArrayList<>();
    public int sortIndex;
    public String name;
    public Runnable writeTask = new WriteGroupTask(this);

    static {
        channelName = QuicklyApp.instance.getString(R.string.notification_channel_name_quickly);
    }

    /**
     * Builds the notification body: a background layer plus one vertical column view for each
     * configured column. With expanded false the rows are capped; with true all rows are shown.
     * Each call inflates new RemoteViews and requests the item PendingIntents again, so show calls
     * it once for each view it needs.
     */
    public final RemoteViews buildRemoteViews(Context context, boolean expanded) {
        RemoteViews container = new RemoteViews(context.getPackageName(), R.layout.notification_quickly_base_container);
        boolean colorStyleEnabled = this.style == 1;
        container.removeAllViews(R.id.bg_container);
        Bitmap cachedBitmap = null;
        boolean usedCache = false;
        // A non-empty bgFile that fails to decode leaves usedCache false, so the code falls
        // through to the solid color path below.
        if (!TextUtils.isEmpty(this.config.bgFile)) {
            cachedBitmap = BitmapFactory.decodeFile(this.config.bgFile);
            usedCache = cachedBitmap != null;
        }
        // Without a background image, paint a single pixel in the configured color
        if (!usedCache && !this.config.followSystemBg) {
            // RGB_565 has no alpha channel, so any transparency in the configured background color
            // is lost.
            cachedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(cachedBitmap);
            canvas.drawColor(this.config.getBgColor().intValue());
        }
        // When followSystemBg is set and no image loaded, cachedBitmap stays null and no
        // background view is added at all.
        if (cachedBitmap != null) {
            // The scale type applies only to a decoded image; the one-pixel color bitmap uses the
            // fit-XY layout so that it stretches over the whole area. Scale type 1 picks center
            // crop, 2 picks center inside, and any other value keeps fit-XY.
            int scaleType = usedCache ? this.config.getBgImgScaleType() : 0;
            int layoutId = R.layout.image_view_fit_xy_mp;
            switch (scaleType) {
                case 1:
                    layoutId = R.layout.image_view_center_crop_mp;
                    break;
                case 2:
                    layoutId = R.layout.image_view_center_inside_mp;
                    break;
            }
            RemoteViews bgContainer = new RemoteViews(context.getPackageName(), layoutId);
            bgContainer.setImageViewBitmap(R.id.img_bg, cachedBitmap);
            container.addView(R.id.bg_container, bgContainer);
        }
        // Padding values from the config are in dp and are converted with the current display
        // density before being applied.
        int vertical = AppUtils.dpToPx(this.config.verticalPadding, context.getResources().getDisplayMetrics());
        int horizontal = AppUtils.dpToPx(this.config.horizontalPadding, context.getResources().getDisplayMetrics());
        container.setViewPadding(R.id.container, horizontal, vertical, horizontal, vertical);
        int columns = this.config.getColumnCount();
        // Ceiling division: 7 items in 3 columns give 7 / 3 = 2 plus a remainder flag of 1, so 3
        // rows.
        int remainder = this.items.size() % columns == 0 ? 0 : 1;
        int rows = (this.items.size() / columns) + remainder;
        // The collapsed view only shows the first rows
        if (!expanded) {
            int maxRows = colorStyleEnabled ? 2 : 1;
            rows = Math.min(rows, maxRows);
        }
        container.removeAllViews(R.id.container);
        // Columns are built in the outer loop and rows in the inner one, so column c receives
        // items c, c + columns, c + 2 * columns and so on. With 7 items, 3 columns and 3 rows,
        // column 0 gets items 0, 3 and 6.
        for (int c = 0; c < columns; c++) {
            RemoteViews column = new RemoteViews(context.getPackageName(), R.layout.notification_quickly_item_container);
            int r = 0;
            while (true) {
                if (r >= rows) {
                    break;
                }
                int i = (r * columns) + c;
                // Ends a column early when the last row is only partly filled; in the example
                // above, column 2 gets only items 2 and 5.
                if (i > this.items.size() - 1) {
                    break;
                }
                QuicklyItem item = this.items.get(i);
                int layoutId2 = colorStyleEnabled ? R.layout.notification_quickly_style_color_item : R.layout.notification_quickly_style_icon_item;
                RemoteViews subView = new RemoteViews(context.getPackageName(), layoutId2);
                subView.setTextViewText(R.id.name, item.label);
                int iconId = R.id.bg;
                if (!colorStyleEnabled) {
                    // Icon style: the item's bitmap is rescaled to a square whose side is the
                    // configured item size in px, so item.icon must be set for items shown in this
                    // style.
                    int size = this.config.getItemSize().intValue();
                    int valueInDip = AppUtils.dpToPx(size, context.getResources().getDisplayMetrics());
                    Bitmap rawTint = Bitmap.createScaledBitmap(item.icon, valueInDip, valueInDip, true);
                    subView.setImageViewBitmap(R.id.icon, rawTint);
                    iconId = R.id.icon;
                } else {
                    // Color style: the background and ripple resources are swapped in only when
                    // config.colorStyleEnabled is set, but item.tint is applied as a color filter
                    // on the bg image in either case.
                    if (this.config.colorStyleEnabled) {
                        subView.setImageViewResource(R.id.bg, this.config.getItemBackgroundRes());
                        subView.setInt(R.id.colored_item, "setBackgroundResource", this.config.getRippleBackgroundRes());
                    }
                    subView.setInt(R.id.bg, "setColorFilter", item.tint);
                }
                if (this.config.isItemTextVisible()) {
                    subView.setTextViewText(R.id.name, item.label);
                    subView.setTextViewTextSize(R.id.name, TypedValue.COMPLEX_UNIT_SP, this.config.getItemTextSize().intValue());
                    // Text alpha is scaled by item opacity: a text color alpha of 255 with an
                    // opacity of 0.5 gives 127 after the int cast.
                    int a = Color.alpha(this.config.getItemTextColor().intValue());
                    int newA = (int) (this.config.getItemOpacity() * a);
                    // In icon style with followSystemTextColor set, the layout's own text color is
                    // kept, so opacity does not change the label.
                    if (this.config.colorStyleEnabled || !this.config.followSystemTextColor) {
                        subView.setTextColor(R.id.name, Color.argb(newA, Color.red(this.config.getItemTextColor().intValue()), Color.green(this.config.getItemTextColor().intValue()), Color.blue(this.config.getItemTextColor().intValue())));
                    }
                } else {
                    // GONE rather than INVISIBLE, so the hidden label takes no space.
                    subView.setViewVisibility(R.id.name, View.GONE);
                }
                // The same opacity factor on a 0 to 255 scale; it fades the bg view in color style
                // and the icon view in icon style.
                subView.setInt(iconId, "setImageAlpha", (int) (this.config.getItemOpacity() * 255.0f));
                int vSpacing = this.config.getVerticalSpacingPx();
                int hSpacing = this.config.getHorizontalSpacingPx();
                // Applied on every side of each cell, so neighbouring cells end up twice the
                // spacing apart.
                subView.setViewPadding(R.id.item_container, hSpacing, vSpacing, hSpacing, vSpacing);
                // A click is delivered as a broadcast to PendingIntentClickHandler, with the
                // item's scheme in the scheme extra, rather than opening an activity.
                Intent clickIntent = new Intent(context, PendingIntentClickHandler.class);
                clickIntent.setAction("com.sample.quickly.doScheme");
                clickIntent.putExtra("scheme", item.scheme);
                // The request code must differ per item, or items would share one PendingIntent
                // and its scheme extra. groupId 3 with itemId 7 gives 307, so codes stay distinct
                // only while itemId is below 100. FLAG_UPDATE_CURRENT replaces the extras of an
                // existing matching intent.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) ((item.groupId * 100) + item.itemId), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                subView.setOnClickPendingIntent(R.id.colored_item, pendingIntent);
                column.addView(R.id.colored_container, subView);
                r++;
            }
            container.addView(R.id.container, column);
        }
        return container;
    }

    /**
     * Publishes this group's notification or removes it. It uses the application instance as
     * context and returns without doing anything if the notification service is unavailable.
     */
    public void show() {
        Context context = QuicklyApp.instance;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel id does not reset its sound, vibration or
            // importance, so these settings only apply when the channel is first created.
            NotificationChannel channel = new NotificationChannel("quickly_notification", channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0L});
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        if (this.enabled && !this.items.isEmpty()) {
            RemoteViews contentView = buildRemoteViews(context, false);
            // A tap on the notification body opens MainActivity. The request code is fixed, so
            // every group reuses this same PendingIntent.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 19960101, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
            ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<>();
            // This Notification object is only filled to supply values to the builder calls below;
            // the object that gets posted is the one the builder returns.
            Notification notification = new Notification();
            notification.when = System.currentTimeMillis();
            notification.audioStreamType = Notification.STREAM_DEFAULT;
            ArrayList<String> people = new ArrayList<>();
            notification.icon = R.mipmap.icon_noti;
            // Ticker and title are limited to 5120 characters
            String tickerText = this.name;
            notification.tickerText = tickerText != null && tickerText.length() > 5120 ? tickerText.subSequence(0, 5120) : tickerText;
            String titleText = this.name;
            CharSequence title = titleText;
            if (title != null && titleText.length() > 5120) {
                title = titleText.subSequence(0, 5120);
            }
            // Not auto-cancelled, ongoing
            notification.flags = (notification.flags & ~Notification.FLAG_AUTO_CANCEL) | Notification.FLAG_ONGOING_EVENT;
            notification.defaults = 8;
            notification.vibrate = new long[]{0L};
            // The same ceiling division as in buildRemoteViews, repeated here to decide whether an
            // expanded view is needed.
            int columns = this.config.getColumnCount();
            int size = this.items.size();
            int rows = size / columns + (size % columns == 0 ? 0 : 1);
            RemoteViews bigContentView;
            // An expanded view is only needed when not all rows fit into the collapsed one
            if (this.style == 1 ? rows > 2 : rows > 1) {
                contentView = buildRemoteViews(context, false);
                bigContentView = buildRemoteViews(context, true);
            } else {
                bigContentView = null;
            }
            // The cast keeps the same low 32 bits as the cast used when cancelling at the end, so
            // show can cancel what it posted.
            int id = (int) this.notificationId;
            Bundle extras = new Bundle();
            // On Android O and later the builder needs the channel id created above.
            Notification.Builder builder = sdk >= Build.VERSION_CODES.O ? new Notification.Builder(context, "quickly_notification")
                    : new Notification.Builder(context);
            // Copies the prepared fields into the builder. The ongoing flag is set and auto-cancel
            // is cleared, so tapping the notification does not dismiss it.
            builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                    .setContent(notification.contentView).setTicker(notification.tickerText, null)
                    .setVibrate(notification.vibrate)
                    .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                    .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults)
                    .setContentTitle(title).setContentText(null).setContentInfo(null).setContentIntent(contentIntent)
                    .setDeleteIntent(notification.deleteIntent)
                    .setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setLargeIcon((Bitmap) null)
                    .setNumber(0).setProgress(0, 0, false);
            builder.setSubText(null).setUsesChronometer(false).setPriority(0);
            for (NotificationCompat.Action action : actions) {
                Objects.requireNonNull(action);
                Notification.Action.Builder actionBuilder;
                if (sdk >= Build.VERSION_CODES.M) {
                    actionBuilder = new Notification.Action.Builder(null, null, null);
                } else {
                    actionBuilder = new Notification.Action.Builder(0, null, null);
                }
                Bundle actionExtras = new Bundle();
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                if (sdk >= Build.VERSION_CODES.N) {
                    actionBuilder.setAllowGeneratedReplies(false);
                }
                actionExtras.putInt("android.support.action.semanticAction", 0);
                if (sdk >= Build.VERSION_CODES.P) {
                    actionBuilder.setSemanticAction(0);
                }
                if (sdk >= Build.VERSION_CODES.Q) {
                    actionBuilder.setContextual(false);
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                actionBuilder.addExtras(actionExtras);
                builder.addAction(actionBuilder.build());
            }
            builder.setShowWhen(true);
            builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
            builder.setCategory(null).setColor(0).setVisibility(0).setPublicVersion(null)
                    .setSound(notification.sound, notification.audioAttributes);
            for (String person : people) {
                builder.addPerson(person);
            }
            Bundle carExtras;
            if (invisibleActions.size() > 0) {
                carExtras = new Bundle();
                Bundle carExtender = carExtras.getBundle("android.car.EXTENSIONS");
                if (carExtender == null) {
                    carExtender = new Bundle();
                }
                Bundle invisibleBundle = new Bundle();
                for (int index = 0; index < invisibleActions.size(); index++) {
                    String key = Integer.toString(index);
                    NotificationCompat.Action action = invisibleActions.get(index);
                    Object lock = NotificationCompatJellybean.sExtrasLock;
                    Bundle actionBundle = new Bundle();
                    Objects.requireNonNull(action);
                    actionBundle.putInt("icon", 0);
                    actionBundle.putCharSequence("title", null);
                    actionBundle.putParcelable("actionIntent", null);
                    Bundle actionExtras = new Bundle();
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    actionBundle.putBundle("extras", actionExtras);
                    actionBundle.putParcelableArray("remoteInputs", NotificationCompatJellybean.toBundleArray(null));
                    actionBundle.putBoolean("showsUserInterface", false);
                    actionBundle.putInt("semanticAction", 0);
                    invisibleBundle.putBundle(key, actionBundle);
                }
                carExtender.putBundle("invisible_actions", invisibleBundle);
                carExtras.putBundle("android.car.EXTENSIONS", carExtender);
                extras.putBundle("android.car.EXTENSIONS", carExtender);
            } else {
                carExtras = null;
            }
            // From Android N, the custom collapsed and expanded views are passed through the
            // builder.
            if (sdk >= Build.VERSION_CODES.N) {
                builder.setExtras(carExtras).setRemoteInputHistory((CharSequence[]) null);
                builder.setCustomContentView(contentView);
                if (bigContentView != null) {
                    builder.setCustomBigContentView(bigContentView);
                }
            }
            // The channel id is a non-empty literal, so on O and later the sound, defaults, lights
            // and vibration set on the builder are always cleared. This leaves alerting to the
            // channel created above.
            if (sdk >= Build.VERSION_CODES.O) {
                builder.setBadgeIconType(0).setShortcutId(null).setTimeoutAfter(0L).setGroupAlertBehavior(0);
                if (!TextUtils.isEmpty("quickly_notification")) {
                    builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
                }
            }
            if (sdk >= Build.VERSION_CODES.Q) {
                builder.setAllowSystemGeneratedContextualActions(true);
                builder.setBubbleMetadata(null);
            }
            Notification built;
            if (sdk >= Build.VERSION_CODES.N) {
                built = builder.build();
            } else {
                // Older versions need the custom views set on the notification itself
                builder.setExtras(extras);
                built = builder.build();
                built.contentView = contentView;
                if (bigContentView != null) {
                    built.bigContentView = bigContentView;
                }
            }
            // Assigned again after building on every version, so the posted notification carries
            // the collapsed view from buildRemoteViews.
            built.contentView = contentView;
            // Posting with an id that is already shown replaces that notification, so calling show
            // again refreshes the group in place.
            manager.notify(id, built);
            return;
        }
        // Disabled or empty groups take down any notification posted earlier under this id; if
        // nothing is posted, cancelling has no visible effect.
        manager.cancel((int) this.notificationId);
    }
}
