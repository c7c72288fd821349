/*
 * Shows a bottom popup of share channels read from a config list and shares a link built from a
 * share template when a channel is tapped. Each constructor loads a template from the config store
 * by key, appends the item number to its url, and fills the "{title}" placeholder in the title and
 * text. It then builds helper from the finished values; if no template is found, share and helper
 * stay null. onCreate lays out the grid and adds one item per known channel type. A tap copies the
 * url to the clipboard or hands the channel to helper, and the outcome is reported through alerts,
 * the host activity's loading indicator and an optional success listener.
 */
package cn.net.cyratix.study.widget.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.model.ShareBean;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.units.do_exercises.model.TQuestion;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.UmengHelper;
import cn.net.cyratix.study.utils.theme.Theme;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends BottomPopupView {
    RecyclerView recyclerView;
    TextView tvTitle;
    /**
     * Host used for the loading indicator; the Fragment constructor never sets it, so the share
     * callbacks check it for null.
     */
    BaseActivity activity;
    private Adapter adapter;

    /**
     * Template holding url, title, text and image; it stays null when the config lookup yields
     * nothing, and also in the bare constructor.
     */
    private ShareBean share = null;
    /**
     * Set only after share has been loaded and filled in; the click handler treats null as a
     * failed setup and shows an alert.
     */
    private UmengHelper helper;

    public interface OnShareSuccessListener {
        void onShareSuccess();
    }

    public OnShareSuccessListener shareSuccessListener;

    /**
     * Returns this so it can be chained after construction; it must be set before a share
     * finishes, because onResult reads the field at that moment.
     */
    public ShareDialog setShareSuccessListener(OnShareSuccessListener shareSuccessListener) {
        this.shareSuccessListener = shareSuccessListener;
        return this;
    }

    public ShareDialog(BaseActivity activity, String no, String name) {
        super(activity);
        this.activity = activity;

        share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share_news"), ShareBean.class);
        if (share == null) return;
        // For template url "base" and no "12" this yields "base?no=12".
        share.url += "?no=" + no;
        // Only the literal "{title}" token is replaced, so "Read {title}" with name "Java" becomes
        // "Read Java".
        share.title = share.title.replace("{title}", name);
        share.content = share.content.replace("{title}", name);
        // Each setter returns the helper, so the chain ends in ready(), and that result becomes
        // helper.
        helper = UmengHelper.getInstance(activity).setWeb(share.url).setThumb(share.img).setTitle(share.title).setDescription(share.content).ready();
    }

    /**
     * Uses the question's id as the url number and its title as the placeholder value.
     */
    public ShareDialog(BaseActivity activity, TQuestion tQuestion) {
        super(activity);
        this.activity = activity;

        share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share_question"), ShareBean.class);
        if (share == null) return;
        share.url += "?no=" + tQuestion.getId();
        share.title = share.title.replace("{title}", tQuestion.getTitle());
        share.content = share.content.replace("{title}", tQuestion.getTitle());
        helper = UmengHelper.getInstance(activity).setWeb(share.url).setThumb(share.img).setTitle(share.title).setDescription(share.content).ready();
    }

    /**
     * The config key is type appended to the share_config prefix; the popup takes the fragment's
     * context, while the helper takes the fragment's activity.
     */
    public ShareDialog(Fragment fragment, String type, String no, String name) {
        super(fragment.getContext());
        share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config." + type), ShareBean.class);
        Logger.d("type:" + type + ";no:" + no + ";title:" + name);
        if (share == null) return;
        // For "share_mixed" the user's unique code is also appended, so no "7" gives
        // "base?no=7&code=" followed by that code.
        if (type.equals("share_mixed")) {
            share.url += "?no=" + no + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
        } else {
            share.url += "?no=" + no;
        }

        share.title = share.title.replace("{title}", name);
        share.content = share.content.replace("{title}", name);
        helper = UmengHelper.getInstance(fragment.getActivity()).setWeb(share.url).setThumb(share.img).setTitle(share.title).setDescription(share.content).ready();
    }

    public ShareDialog(BaseActivity activity, String type, String no, String name) {
        super(activity);
        this.activity = activity;

        // Uses the same key scheme as the Fragment constructor, but the host activity is recorded
        // so the loading indicator can be driven.
        share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config." + type), ShareBean.class);
        Logger.d("type:" + type + ";no:" + no + ";title:" + name);

        if (share == null) return;
        if (type.equals("share_mixed")) {
            share.url += "?no=" + no + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
        } else {
            share.url += "?no=" + no + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
        }
        share.title = share.title.replace("{title}", name);
        share.content = share.content.replace("{title}", name);
        helper = UmengHelper.getInstance(activity).setWeb(share.url).setThumb(share.img).setTitle(share.title).setDescription(share.content).ready();
    }

    /**
     * Loads no template, so share and helper stay null and every tap ends in the setup-failure
     * alert.
     */
    public ShareDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public ShareDialog(BaseActivity activity, ProductBean productBean) {
        super(activity);
        this.activity = activity;
        // Chooses the template by product type; any other type leaves share null, so the
        // constructor returns early without a helper.
        switch (productBean.type) {
            case "physicalgoods": // 实体产品
                share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share_product"), ShareBean.class);
                break;
            case "course":
                share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share_course"), ShareBean.class);
                break;
            case "question_set":
                share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share_question_set"), ShareBean.class);
                break;
        }
        if (share == null) return;
        // The product's no and name fill the url and the placeholders, as in the other
        // constructors.
        share.url += "?no=" + productBean.no;
        share.title = share.title.replace("{title}", productBean.name);
        share.content = share.content.replace("{title}", productBean.name);
        helper = UmengHelper.getInstance(activity).setWeb(share.url).setThumb(share.img).setTitle(share.title).setDescription(share.content).ready();
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //------------------------添加主题----------------------
        this.tvTitle = (TextView) findViewById(R.id.tv_share_label);
        // The label color comes from the current theme rather than straight from the resources.
        this.tvTitle.setTextColor(Theme.instance().color(R.color.common333));

        recyclerView = ((RecyclerView) (findViewById(R.id.recyclerView)));
        // Four channels per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter = new Adapter(getContext()));

        JSONArray array = JsonUtil.toJSONArray(Pdu.dp.get("c.other.share.share_list"));
        // If there is no channel array, the method returns before the click listener is attached,
        // so the grid stays empty and has no handler.
        if (array == null) return;
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            // Entries with an unrecognised type are skipped; "copy" gets a null media type, which
            // the click handler uses as its marker.
            switch (object.getString("type")) {
                case "wx":
                    adapter.add(new ShareItem(SHARE_MEDIA.WEIXIN, R.drawable.ic_share_wechat, object.getString("label")));
                    break;
                case "wx_zone":
                    adapter.add(new ShareItem(SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.ic_share_wechat_circle, object.getString("label")));
                    break;
                case "qq":
                    adapter.add(new ShareItem(SHARE_MEDIA.QQ, R.drawable.ic_share_qq, object.getString("label")));
                    break;
                case "qq_zone":
                    adapter.add(new ShareItem(SHARE_MEDIA.QZONE, R.drawable.ic_share_qzone, object.getString("label")));
                    break;
                case "copy":
                    adapter.add(new ShareItem(null, R.drawable.ic_share_link, object.getString("label")));
                    break;
                default:
                    break;
            }
        }

        adapter.setOnItemClickListener(position -> {
            // The popup is closed on every tap, including the failure path below.
            dismiss();
            if (helper == null) {
                Alert.open("分享参数组装失败");
                return;
            }
            // A null type marks the copy item: the finished share url is put on the clipboard as a
            // raw uri clip instead of being shared.
            if (adapter.getItem(position).type == null) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse(share.url)));
                Alert.open("链接已复制到粘贴板");
            } else {
                // A new listener is set on each tap, just before share is called with the tapped
                // item's media.
                helper.setUMShareListener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // onResult, onError and onCancel each finish the loading indicator started
                        // here.
                        if (activity != null) activity.loading.start();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Alert.open("分享成功");
                        // The success listener runs only here, not on error or cancel.
                        if (shareSuccessListener != null) shareSuccessListener.onShareSuccess();
                        if (activity != null) activity.loading.finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The failure alert includes the throwable's message.
                        Alert.open("分享失败 " + throwable.getMessage());
                        if (activity != null) activity.loading.finish();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        // Cancel only stops the loading indicator; no alert is shown.
                        if (activity != null) activity.loading.finish();
                    }
                }).share(adapter.getItem(position).type);
            }
        });
    }

    /**
     * Holds the ShareItems added in onCreate; every position uses the same holder, whatever
     * viewType is.
     */
    public static class Adapter extends RecyclerArrayAdapter<ShareItem> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        /**
         * Inflates item_share for each row and fills its icon and name from a ShareItem.
         */
        class ViewHolder extends BaseViewHolder<ShareItem> {
            @BindView(R.id.iv_ico)
            ImageView ivIco;
            @BindView(R.id.tv_name)
            TextView tvName;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_share);
                // Binding happens in the constructor, so both views are set before setData reads
                // them.
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(ShareItem data) {
                //------------------------添加主题----------------------
                ivIco.setImageBitmap(Theme.instance().icon(data.iconRes));
                tvName.setText(data.name);
            }
        }
    }

    /**
     * One channel in the grid; a null type marks the copy-link entry rather than a share target.
     */
    public static class ShareItem {
        public SHARE_MEDIA type;
        public int iconRes;
        public String name;

        public ShareItem(SHARE_MEDIA type, int iconRes, String name) {
            this.type = type;
            this.iconRes = iconRes;
            this.name = name;
        }
    }
}
