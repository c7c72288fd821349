/*
 * Registers the "question_set" unit. It opens QuestionSetActivity as its main page and is
 * Parcelable so it can be passed between Android components.
 */
package cn.net.cyratix.study.units.question_set;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.question_set.page.QuestionSetActivity;

public class Question_set extends BaseUnit implements Parcelable {

    public static final Creator<Question_set> CREATOR = new Creator<Question_set>() {
        @Override
        public Question_set createFromParcel(Parcel in) {
            return new Question_set(in);
        }

        @Override
        public Question_set[] newArray(int size) {
            return new Question_set[size];
        }
    };

    public Question_set() {
        super();
        // Only the no-argument constructor sets the unit key; the Parcel constructor leaves it to
        // super(in).
        this.unitKey = "question_set";
    }

    protected Question_set(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing beyond the base state is written, matching the Parcel constructor, which only
        // reads through super(in).
        super.writeToParcel(dest, flags);

    }

    @Override
    public Class<?> getMainPage() {
        return QuestionSetActivity.class;
    }

}
