/*
 * Supplies rows for an AdapterView that lists fancy fonts from a list of FancyFontModel. getView
 * reuses convert views through an ItemHolder stored as the view's tag. It picks a saved or a
 * download icon depending on whether the font is marked offline or its text file already exists in
 * storage. The row's label comes from the static sample array by position, and taps are forwarded
 * by position to onItemClick on FancyFontDownloadActivity.act.
 */
package com.seltetra.theme_keyboard.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.FancyFontModel;
import com.seltetra.theme_keyboard.activity.FancyFontDownloadActivity;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;
import java.util.ArrayList;

public class OnlineFancyFontAdapter extends BaseAdapter {

    public Activity activity;
    public ArrayList<FancyFontModel> array = new ArrayList<>();

    public OnlineFancyFontAdapter(Activity activity, ArrayList<FancyFontModel> fancyFontDemo) {
        this.activity = activity;
        // The caller's list replaces the empty list created at the field and is kept by reference,
        // so later changes to it show on the next getView.
        array = fancyFontDemo;
    }

    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int i) {
        return array.get(i);
    }

    /**
     * The id is simply the row position.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        OnlineFancyFontAdapter.ItemHolder itemHolder;
        // A null convert view means there is no row to reuse, so the layout is inflated and its
        // views are found once and kept in the tag; otherwise the holder is read back from the
        // tag.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_dictionary, null);
            itemHolder = new OnlineFancyFontAdapter.ItemHolder();
            itemHolder.icon = view.findViewById(R.id.imageView1);
            itemHolder.label = view.findViewById(R.id.textView1);
            itemHolder.rootLayout = view.findViewById(R.id.rl_item);
            view.setTag(itemHolder);
        } else {
            itemHolder = (OnlineFancyFontAdapter.ItemHolder) view.getTag();
        }
        FancyFontModel mFancyFontDemo = (FancyFontModel) getItem(position);
        // The folder path is Data.file_path with "Fancy_Font" appended directly, with no separator
        // added. The file is that folder plus "/" plus fileName plus ".txt", so a base of P/ and a
        // fileName of abc give P/Fancy_Font/abc.txt.
        File fancyDir = new File(new StringBuilder().append(Data.file_path).append("Fancy_Font").toString());
        File fancyFontFile = new File(new StringBuilder().append(fancyDir).append("/").append(mFancyFontDemo.fileName).append(".txt").toString());
        // Checked on each getView because rows are reused; both branches set the icon, so a
        // recycled row never keeps the previous row's icon.
        if (mFancyFontDemo.isOffline || fancyFontFile.exists()) {
            itemHolder.icon.setBackgroundResource(R.drawable.ic_save);
        } else {
            itemHolder.icon.setBackgroundResource(R.drawable.ic_download);
        }

        // The label comes from the static array rather than the model, so the array needs an entry
        // for every position in the list, or this throws ArrayIndexOutOfBoundsException.
        itemHolder.label.setText(fancyfontarrsss[position]);
        // The listener is set again on each call so that a recycled row reports its current
        // position, which reaches the activity through its static act field.
        itemHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FancyFontDownloadActivity.act.onItemClick(position);
            }
        });
        return view;
    }

    public class ItemHolder {
        public ImageView icon;
        public TextView label;
        public RelativeLayout rootLayout;

        ItemHolder() {
        }
    }

    /**
     * Sample text shown as each row's label, indexed by list position.
     */
    public static String[] fancyfontarrsss = {"\u04aa\u042f\u0414\u046f\u04b0\u04b0 \u0492\u04e9\u048bt.",
            "j\u0446ll\u0457\u0451\u0438 f\u043e\u0438\u0442.", "\u10e5\u10aei\u10d4\u10c4f\u10e2\u10b6\u10a0.",
            "t\u03c3\u03c3\u03b7 \u0192\u03c3\u03b7t.",
            "\ud83c\udde7 \ud83c\uddee \ud83c\uddec \ud83c\uddeb \ud83c\uddf4 \ud83c\uddf3 \ud83c\uddf9.",
            "\u2669\u1e73\u2135! \u1e1f\u273a\u2135\u0442.", "\u2128\u03b5\u044f\u00f8 \u1e1f\u00f8\u03b7\u22a5.",
            "\u054f\u03f2\u027e\u0251\u0539 \u0192\u0585\u0572\u0535.",
            "\u03c2\u042f\u2211\u2206\u3115\u311a\uff93\u25ca\u0438\u026c.",
            "d\u0308o\u0308t\u0308t\u0308e\u0308d\u0308 f\u0308o\u0308n\u0308t\u0308.",
            "b\u0305\u0332a\u0305\u0332r\u0305\u0332s\u0305\u0332 f\u0305\u0332o\u0305\u0332n\u0305\u0332t\u0305\u0332.",
            "\u029f\u0131\u1e6d\u1e6d\u029f\u0454 \u0262\u044f\u0467\u1e45\u0500 \u0493\u020f\u1e45\u1e6d.",
            "m\u032bu\u032bs\u032bt\u032ba\u032bc\u032bh\u032be\u032b f\u032bo\u032bn\u032bt\u032b.",
            "p\u0303\u0330s\u0303\u0330k\u0303\u0330i\u0303\u0330  f\u0303\u0330o\u0303\u0330n\u0303\u0330t\u0303\u0330.",
            "|b\u0305\u0332||o\u0305\u0332||x\u0305\u0332||e\u0305\u0332||d\u0305\u0332| |f\u0305\u0332||o\u0305\u0332||n\u0305\u0332||t\u0305\u0332|.",
            "w\u0302\u032co\u0302\u032co\u0302\u032cp\u0302\u032cp\u0302\u032cp\u0302\u032c f\u0302\u032co\u0302\u032cn\u0302\u032ct\u0302\u032c.",
            "s\u031et\u031ea\u031en\u031ed\u031ey\u031e f\u031eo\u031en\u031et\u031e.",
            "c\u033d\u0353r\u033d\u0353o\u033d\u0353s\u033d\u0353s\u033d\u0353e\u033d\u0353d\u033d\u0353 f\u033d\u0353o\u033d\u0353n\u033d\u0353t\u033d\u0353.",
            "p\u0306o\u0306\u032fp\u0306 s\u0306\u032ft\u0306\u032fa\u0306\u032fn\u0306\u032fd\u0306\u032f f\u0306\u032fo\u0306\u032fn\u0306\u032ft\u0306\u032f.",
            "t\u03b1tt\u03c3\u03c3 \u0192\u03c3\u03b7t.", "f\u028a\u03b7\u043a\u0457\u212e\u212e f\u25ce\u03b7\u2020.",
            "\u03c9\u053b!\u2135\u043a\u1e67 \u1e1f\u273a\u2135\u0442.",
            "\u044a\u0433\ufee8\u09e8\u09e8\u10e7 \u0562\u0585\u057c\u0567."};
}
