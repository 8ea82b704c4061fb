/*
 * Holds one saved scheme with its label, icon, timestamps, sort order and group, and can be passed
 * between components as a Parcelable. CREATOR rebuilds items through the parcel constructor, which
 * reads fields in the order writeToParcel writes them. SortableItem positions map directly onto
 * sortOrder. Two helpers target DoSchemeActivity with the scheme string in the "scheme" extra: a
 * static one that starts it at once, and an instance one that only builds the intent.
 */
package app.scheme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.braronor.quickly.scheme.DoSchemeActivity;

import app.sort.SortableItem;

public class SchemeItem implements Parcelable, SortableItem {
    public String scheme;      // 协议内容
    public String label;       // 名称
    public Bitmap icon;        // 图标
    public long id;
    public long addTime;
    public long modifyTime;
    public int sortOrder;
    /**
     * Defaults to Long.MIN_VALUE, the id the ungrouped group gets in its static block.
     */
    public long groupId = SchemeGroup.UNGROUPED.id;
    public int groupSortIndex;

    public SchemeItem() {
    }

    /**
     * The read order must match writeToParcel exactly; swapping two fields on either side shifts
     * every later value.
     */
    public SchemeItem(Parcel in) {
        scheme = in.readString();
        label = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        id = in.readLong();
        addTime = in.readLong();
        modifyTime = in.readLong();
        sortOrder = in.readInt();
        groupId = in.readLong();
        groupSortIndex = in.readInt();
    }

    public static void launchScheme(Context context, String scheme) {
        // A null or empty scheme returns without starting anything.
        if (TextUtils.isEmpty(scheme)) return;
        Intent intent = new Intent(context, DoSchemeActivity.class);
        intent.putExtra("scheme", scheme);
        // NEW_TASK lets a context that is not an Activity, such as a service, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public void setPosition(int position) {
        sortOrder = position;
    }

    @Override
    public int getPosition() {
        return sortOrder;
    }

    /**
     * 创建打开此协议的 Intent，由 DoSchemeActivity 处理。
     *
     * @param context 上下文
     * @return 打开此协议的 Intent
     */
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, DoSchemeActivity.class);
        // Unlike launchScheme, this sets ACTION_VIEW, adds no NEW_TASK flag and does not skip a
        // null or empty scheme.
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("scheme", this.scheme);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scheme);
        dest.writeString(label);
        dest.writeParcelable(icon, flags);
        dest.writeLong(id);
        dest.writeLong(addTime);
        dest.writeLong(modifyTime);
        dest.writeInt(sortOrder);
        dest.writeLong(groupId);
        dest.writeInt(groupSortIndex);
    }

    public static final Creator<SchemeItem> CREATOR = new Creator<SchemeItem>() {
        @Override
        public SchemeItem createFromParcel(Parcel in) {
            return new SchemeItem(in);
        }

        @Override
        public SchemeItem[] newArray(int size) {
            return new SchemeItem[size];
        }
    };
}
