package c.x;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

/**
 * Reads and writes fields in a Parcel. Each field is a header of two ints, the total length and
 * then the id, followed by its payload.
 */
public class b extends a {

    public final Parcel e;
    public final String h;
    public final int f, g;
    public final SparseIntArray d_5 = new SparseIntArray();

    /**
     * i is the id of the field being written, -1 before the first one. j is the read offset of the
     * next header. k is the last id read, -1 before any.
     */
    public int i = -1,
            j = 0, k = -1;

    public b(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new c.e.a<String, Method>(), new c.e.a<String, Method>(), new c.e.a<String, Class>());
    }

    public b(Parcel parcel, int startPosition, int endPosition, String prefix,
             c.e.a<String, Method> firstMethodCache, c.e.a<String, Method> secondMethodCache,
             c.e.a<String, Class> classCache) {
        super(firstMethodCache, secondMethodCache, classCache);
        this.e = parcel;
        this.f = startPosition;
        this.g = endPosition;
        this.j = startPosition;
        this.h = prefix;
    }

    @Override
    public void a() {
        // Patches the open field's length placeholder. The length counts the 8-byte header too, so
        // a header at 100 followed by one int gives 112 - 100 = 12.
        if (i >= 0) {
            int fieldStart = d_5.get(i);
            int position = e.dataPosition();
            e.setDataPosition(fieldStart);
            e.writeInt(position-fieldStart);
            e.setDataPosition(position);
        }
    }

    @Override
    public a b() {
        // a reader that has not moved yet spans up to the end position
        return new b(e, e.dataPosition(),
                j == f ? g : j, h + "  ",
                a_4, b, c);
    }

    @Override
    public boolean f() {
        // Any nonzero int reads as true; q writes only 1 or 0.
        return e.readInt() != 0;
    }

    @Override
    public byte[] g() {
        int length = e.readInt();
        // -1 marks a null array, as written by r.
        if (length < 0) return null;
        byte[] data = new byte[length];
        e.readByteArray(data);
        return data;
    }

    @Override
    public CharSequence h() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
    }

    // skip forward field by field until the id is found or passed
    @Override
    public boolean i(int id) {
        // Ids are compared as decimal strings, so 10 sorts before 9. On a match the position sits
        // just past the id, ready for the payload.
        while (j < g) {
            if (k == id) {
                return true;
            } else if (String.valueOf(k)
                    .compareTo(String.valueOf(id)) > 0) {
                return false;
            } else {
                e.setDataPosition(j);
                int length = e.readInt();
                k = e.readInt();
                j += length;
            }
        }
        return k == id;
    }

    @Override
    public void p(int id) {
        // The previous field is closed first so each length covers only its own header and
        // payload. A repeated id overwrites its stored start.
        a();
        i = id;
        d_5.put(id, e.dataPosition());
        e.writeInt(0);
        e.writeInt(id);
    }

    @Override
    public int j() {
        return e.readInt();
    }

    @Override
    public <T extends Parcelable> T l() {
        return e.readParcelable(b.class.getClassLoader());
    }

    @Override
    public String n() {
        return e.readString();
    }

    @Override
    public void q(boolean value) {
        e.writeInt(value ? 1 : 0);
    }

    @Override
    public void r(byte[] data) {
        if (data != null) {
            e.writeInt(data.length);
            e.writeByteArray(data);
        } else {
            e.writeInt(-1);
        }
    }

    @Override
    public void s(CharSequence cs) {
        TextUtils.writeToParcel(cs, e, 0);
    }

    @Override
    public void t(int value) {
        e.writeInt(value);
    }

    @Override
    public void u(Parcelable parcelable) {
        e.writeParcelable(parcelable, 0);
    }

    @Override
    public void v(String s) {
        e.writeString(s);
    }
}
