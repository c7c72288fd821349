// Stand-in for citypickerview's CityPickerView (liji.library.dev:citypickerview), written for this project: a
// bottom dialog with a list per level (province, city, district) over a small built-in data set; confirm reports
// the chosen names, cancel reports onCancel.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    /**
     * The data covers five provinces only, whereas citypickerview ships data for all of China, so
     * a preset province, city or district outside this set is shown as the first entry of its
     * list.
     */
    private static final String DATA = "["
            + "{\"n\":\"北京市\",\"c\":[{\"n\":\"北京市\",\"d\":[\"东城区\",\"西城区\",\"朝阳区\",\"海淀区\"]}]},"
            + "{\"n\":\"上海市\",\"c\":[{\"n\":\"上海市\",\"d\":[\"黄浦区\",\"徐汇区\",\"浦东新区\"]}]},"
            + "{\"n\":\"重庆市\",\"c\":[{\"n\":\"重庆市\",\"d\":[\"渝中区\",\"江北区\",\"南岸区\",\"沙坪坝区\"]}]},"
            + "{\"n\":\"广东省\",\"c\":[{\"n\":\"广州市\",\"d\":[\"天河区\",\"越秀区\",\"海珠区\"]},"
            + "{\"n\":\"深圳市\",\"d\":[\"福田区\",\"南山区\",\"宝安区\"]}]},"
            + "{\"n\":\"四川省\",\"c\":[{\"n\":\"成都市\",\"d\":[\"锦江区\",\"青羊区\",\"武侯区\"]},"
            + "{\"n\":\"绵阳市\",\"d\":[\"涪城区\",\"游仙区\"]}]}]";

    private Context context;
    private CityConfig config = new CityConfig();
    private OnCityItemClickListener listener = new OnCityItemClickListener();
    private JSONArray data;
    private final int[] selected = new int[3];
    private final Column[] columns = new Column[3];

    public void init(Context context) {
        this.context = context;
        try {
            data = new JSONArray(DATA);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        int levels = config.wheelType.ordinal() + 1;
        selected[0] = indexOf(names(data, true), config.province);
        selected[1] = indexOf(names(cities(), true), config.city);
        selected[2] = indexOf(names(districts(), false), config.district);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(config.cancelText, config.cancelTextSize, config.cancelTextColor);
        TextView title = text(config.title, config.titleTextSize, config.titleTextColor);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(config.confirmText, config.confirmTextSize, config.confirmTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(context);
        int height = dp(40) * config.visibleItems;
        for (int level = 0; level < levels; level++) {
            columns[level] = new Column(level);
            ListView list = new ListView(context);
            list.setDivider(new ColorDrawable(Color.parseColor(config.lineColor)));
            list.setDividerHeight(config.lineHeight);
            list.setAdapter(columns[level]);
            list.setOnItemClickListener(columns[level]);
            lists.addView(list, new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(lists);
        refresh();

        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> listener.onCancel());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onSelected(new ProvinceBean(columns[0].items.get(selected[0])),
                    levels > 1 ? new CityBean(columns[1].items.get(selected[1])) : null,
                    levels > 2 ? new DistrictBean(columns[2].items.get(selected[2])) : null);
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!config.showBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    private void refresh() {
        List<List<String>> levels = new ArrayList<>();
        levels.add(names(data, true));
        levels.add(names(cities(), true));
        levels.add(names(districts(), false));
        for (int i = 0; i < columns.length && columns[i] != null; i++) {
            columns[i].items = levels.get(i);
            columns[i].notifyDataSetChanged();
        }
    }

    private JSONArray cities() {
        return data.optJSONObject(selected[0]).optJSONArray("c");
    }

    private JSONArray districts() {
        return cities().optJSONObject(selected[1]).optJSONArray("d");
    }

    private static List<String> names(JSONArray array, boolean objects) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            names.add(objects ? array.optJSONObject(i).optString("n") : array.optString(i));
        }
        return names;
    }

    private static int indexOf(List<String> names, String name) {
        return Math.max(0, names.indexOf(name));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private TextView text(String text, int sizeSp, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.parseColor(color));
        view.setPadding(dp(15), dp(12), dp(15), dp(12));
        return view;
    }

    private class Column extends BaseAdapter implements ListView.OnItemClickListener {
        private final int level;
        private List<String> items = new ArrayList<>();

        Column(int level) {
            this.level = level;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            TextView label;
            if (config.customItemLayout != 0) {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(config.customItemLayout, parent, false);
                }
                label = view.findViewById(config.customItemTextViewId);
            } else {
                label = view != null ? (TextView) view : text("", 15, "#333333");
                label.setGravity(Gravity.CENTER);
                view = label;
            }
            label.setText(items.get(position));
            view.setBackgroundColor(position == selected[level] ? 0xFFEEEEEE : Color.TRANSPARENT);
            return view;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            selected[level] = position;
            for (int i = level + 1; i < selected.length; i++) {
                selected[i] = 0;
            }
            refresh();
        }
    }
}
