/*
 * Describes the "task" unit, which always opens TaskActivity whatever its param holds. Parcelling
 * is passed entirely to BaseUnit, and CREATOR rebuilds instances through the Parcel constructor.
 */
package cn.net.cyratix.study.units.task;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.task.page.TaskActivity;

public class Task extends BaseUnit implements Parcelable {
    public Task() {
        unitKey = "task";
    }

    @Override
    public Class<?> getMainPage() {
        return TaskActivity.class;
    }

    protected Task(Parcel in) {
        super(in);
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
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
