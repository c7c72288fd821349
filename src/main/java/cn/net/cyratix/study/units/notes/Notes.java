/*
 * Declares the notes unit under the key "notes" and opens NotesActivity as its page. It has no
 * fields of its own: the Parcel constructor and writeToParcel only call super, so all parcel state
 * belongs to BaseUnit, and CREATOR rebuilds a Notes from it.
 */
package cn.net.cyratix.study.units.notes;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.notes.page.NotesActivity;

public class Notes extends BaseUnit implements Parcelable {
    public Notes() {
        unitKey = "notes";
    }

    @Override
    public Class<?> getMainPage() {
        return NotesActivity.class;
    }

    protected Notes(Parcel in) {
        super(in);
    }

    public static final Creator<Notes> CREATOR = new Creator<Notes>() {
        @Override
        public Notes createFromParcel(Parcel in) {
            return new Notes(in);
        }

        @Override
        public Notes[] newArray(int size) {
            return new Notes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
