/*
 * Declares the message unit under the key "message" and opens MessageActivity as its page. All
 * parceling goes through BaseUnit: the Parcel constructor and writeToParcel only call super, so
 * CREATOR rebuilds a Message from whatever BaseUnit wrote.
 */
package cn.net.cyratix.study.units.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.message.page.MessageActivity;

public class Message extends BaseUnit implements Parcelable {
    public Message() {
        unitKey = "message";
    }

    @Override
    public Class<?> getMainPage() {
        return MessageActivity.class;
    }

    protected Message(Parcel in) {
        super(in);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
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
