/*
 * Keeps one shared Unknow holder that turns the blocks_un_know layout into a RecyclerView row and
 * hides that row whenever it is bound. init creates the shared instance from a Context,
 * getInstance returns it, and destory clears it. Until init has run, getInstance returns null.
 * bindUI hides the item view and returns false for every holder passed to it.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.ViewHolderHelper;

public class Unknow {

    private Context context;
    private static Unknow instance;

    public Unknow(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance; later calls return the existing one and ignore
     * their context argument.
     */
    public static synchronized Unknow init(Context context) {
        if (instance == null)
            instance = new Unknow(context);
        return instance;
    }

    public static synchronized Unknow getInstance() {
        if (instance == null)
            new Throwable("must be init.");
        return instance;
    }

    /**
     * Passing false for attachToRoot leaves attaching to the RecyclerView, while parent still
     * supplies the layout params.
     */
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_un_know, parent, false));
    }

    /**
     * Hides the whole row through ViewHolderHelper.setRvVisibility and returns false whatever
     * holder is given.
     */
    public boolean bindUI(RecyclerView.ViewHolder holder) {
        ViewHolderHelper.setRvVisibility(false, holder.itemView);
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Clearing the static reference lets the next init build a new instance with a new Context.
     */
    public static void destory() {
        instance = null;
    }

}
