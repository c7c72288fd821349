/*
 * Backs a GridView of chosen images, holding up to maxNum entries plus a trailing add tile.
 * Entries are plain Objects: Files from addAll, Strings from addAllToString, or whatever add
 * receives. Each entry goes to ImageLoad as it is. getCount adds one cell for the add tile while
 * there is room. ViewHolder.setData makes each cell square, sized from the grid's measured width,
 * and shows either an image with its remove icon or the add icon. Taps are only reported to
 * OnHandleListener; the adapter never changes its list on a tap, so the listener must call add or
 * remove itself.
 */
package cn.net.cyratix.study.units.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.ImageLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * Passing ONLY_SHOW as maxNum gives a display-only grid: there is no add tile and the remove
     * icons are invisible.
     */
    public static final int ONLY_SHOW = -1;
    private Context context;
    private GridView gridView;
    private int maxNum;
    private int addIcon = R.drawable.ic_image_add;
    private OnHandleListener onHandleListener;
    private boolean loadRound = false;

    /**
     * Entries of mixed type; ImageLoad receives each one without conversion.
     */
    private List<Object> list = new ArrayList<>();

    /**
     * setData reads gridView.getMeasuredWidth(), so the grid is measured here. The adapter then
     * attaches itself, and callers need not call setAdapter.
     */
    public ImageGridAdapter(Context context, GridView gridView, int maxNum) {
        this.context = context;
        this.maxNum = maxNum;
        this.gridView = gridView;
        gridView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        gridView.setAdapter(this);
    }

    /**
     * Same as the other constructor, but the add tile shows the given drawable.
     */
    public ImageGridAdapter(Context context, GridView gridView, int maxNum, int addIcon) {
        this.context = context;
        this.maxNum = maxNum;
        this.addIcon = addIcon;
        this.gridView = gridView;
        gridView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        gridView.setAdapter(this);
    }

    /**
     * Returns this so the call can be chained after construction. It does not call
     * notifyDataSetChanged, so cells already bound keep their old loading style until they are
     * bound again.
     */
    public ImageGridAdapter loadRound(boolean b) {
        this.loadRound = b;
        return this;
    }

    /**
     * Neither bulk add checks maxNum. Going past it only makes getCount drop the add tile and
     * getSurplus return 0.
     */
    public void addAll(List<File> list) {
        if (list == null) return;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addAllToString(List<String> list) {
        if (list == null) return;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void add(Object object) {
        if (object == null) return;
        this.list.add(object);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it skip notifyDataSetChanged.
     */
    public List<Object> getAllData() {
        return list;
    }

    /**
     * Keeps only non-empty String entries and drops Files and other types. For example, [file,
     * "a.jpg", ""] gives ["a.jpg"].
     */
    public List<String> getAllDataToString() {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < getAllData().size(); i++) {
            if (getAllData().get(i) instanceof String && !TextUtils.isEmpty(getAllData().get(i) + ""))
                images.add(getAllData().get(i) + "");
        }
        return images;
    }

    /**
     * An index at or past the end is ignored, but the grid still refreshes; a negative index
     * throws from List.remove.
     */
    public void remove(int index) {
        if (list.size() > index) {
            list.remove(index);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Gives the slots still free, never negative. maxNum 9 with 4 entries gives 5, and ONLY_SHOW
     * (-1) always gives 0.
     */
    public int getSurplus() {
        if (maxNum - list.size() > 0)
            return maxNum - list.size();
        return 0;
    }

    /**
     * Counts the add tile only while there is room. maxNum 9 with 4 entries gives 5 cells, the
     * last being the tile; 9 entries give 9; ONLY_SHOW gives list.size().
     */
    @Override
    public int getCount() {
        if (maxNum == ONLY_SHOW || list.size() >= maxNum)
            return list.size();
        return list.size() + 1;
    }

    /**
     * Counts entries only, unlike getCount, which may include the add tile.
     */
    public int getDataCount() {
        return list.size();
    }

    /**
     * Returns null for the add-tile position, which lies one past the last entry.
     */
    @Override
    public Object getItem(int position) {
        return position < list.size() && list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is stored as the view's tag, so a recycled view reuses its bindings instead
        // of binding again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_image_choose, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.setData(position);
        return view;
    }

    class ViewHolder {
        @BindView(R.id.itemImage_parent)
        RelativeLayout relativeParent;
        @BindView(R.id.itemImage_image)
        ImageView image;
        @BindView(R.id.itemImage_remove)
        ImageView imageRemove;
        @BindView(R.id.itemImage_image_add)
        ImageView add;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        private void setData(final int position) {
            // Column width is (measured width - spacing × (columns - 1)) / columns in integer
            // math. A 1000 px grid with 3 columns and 20 px spacing gives (1000 - 40) / 3 = 320.
            int colWidth = (gridView.getMeasuredWidth() - (gridView.getHorizontalSpacing() * (gridView.getNumColumns() - 1))) / gridView.getNumColumns();
            // This cast throws ClassCastException unless itemImage_parent's parent in
            // item_image_choose is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeParent.getLayoutParams();
            layoutParams.width = colWidth;
            layoutParams.height = colWidth;
            relativeParent.setLayoutParams(layoutParams);
            add.setImageResource(addIcon);
            // Positions below list.size() show an entry; the single position past the end is the
            // add tile.
            if (position < list.size()) {
                if (loadRound) {
                    ImageLoad.loadRound(context, image, list.get(position), R.drawable.ic_default_icon);
                } else {
                    ImageLoad.load(context, image, list.get(position), R.drawable.ic_default_icon);
                }
                add.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                imageRemove.setVisibility(View.VISIBLE);
                // This line decides the remove icon's visibility: INVISIBLE in ONLY_SHOW grids,
                // VISIBLE otherwise.
                imageRemove.setVisibility(maxNum == ONLY_SHOW ? View.INVISIBLE : View.VISIBLE);
            } else {
                add.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the icon's space in the cell.
                imageRemove.setVisibility(View.INVISIBLE);
            }
            // Listeners are set again on every bind, so a recycled cell reports the position it
            // now shows.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHandleListener != null)
                        onHandleListener.onClick(position);
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHandleListener != null)
                        onHandleListener.onAdd();
                }
            });
            imageRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHandleListener != null)
                        onHandleListener.onRemove(position);
                }
            });
        }
    }

    public void setOnHandleListener(OnHandleListener onHandleListener) {
        this.onHandleListener = onHandleListener;
    }

    /**
     * onClick and onRemove receive the tapped entry's index in the list; onAdd fires from the add
     * tile.
     */
    public interface OnHandleListener {
        void onAdd();

        void onClick(int i);

        void onRemove(int i);
    }
}
