/*
 * Registers the question-set list screen as a parcelable unit. The no-argument constructor sets
 * its unit key and getMainPage names the activity the unit opens. Parceling is left entirely to
 * BaseUnit, so this class adds no data of its own to the parcel.
 */
package cn.net.cyratix.study.units.question_set_list;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.question_set_list.page.QuestionSetListActivity;

/**
 * 题库列表界面
 */
public class Question_set_list extends BaseUnit implements Parcelable {


    public Question_set_list() {
        this.unitKey = "question_set_list";
    }

    /**
     * Reads only what the base constructor reads, matching writeToParcel; any field added here
     * must be written and read in the same order in both places.
     */
    protected Question_set_list(Parcel in) {
        super(in);

    }

    @Override
    public Class<?> getMainPage() {
        return QuestionSetListActivity.class;
    }

    public static final Creator<Question_set_list> CREATOR = new Creator<Question_set_list>() {
        @Override
        public Question_set_list createFromParcel(Parcel in) {
            return new Question_set_list(in);
        }

        @Override
        public Question_set_list[] newArray(int size) {
            return new Question_set_list[size];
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
