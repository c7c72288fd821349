/*
 * Declares the "question" unit. It opens MainPage rather than a page of its own, and its
 * constructor sets container key "main", rootStack and the LOCAL construct mode. Parcelling adds
 * nothing beyond what BaseUnit reads and writes.
 */
package cn.net.cyratix.study.units.question;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.container.MainPage;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.base.BaseUnitActivity;

public class Question extends BaseUnit implements Parcelable {
    public Question() {
        // Uses the same container key, rootStack and LOCAL construct as the Stores unit, and both
        // return MainPage, so only unitKey tells the two apart.
        containerKey = "main";
        rootStack = true;
        construct = BaseUnitActivity.LOCAL;
        unitKey = "question";
    }

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    protected Question(Parcel in) {
        super(in);
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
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
