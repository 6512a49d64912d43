/*
 * Builds the rows of a list that shows ad entries, each with an optional icon, a title, an
 * optional subtitle, an arrow and a bottom divider. updateItems copies a new list and mode into
 * the adapter, and the list widget then calls getView, which calls bindView for each visible row.
 * bindView builds the row views once, keeps them in a ViewHolder stored as the row's tag, and
 * refreshes every visible part on each bind so that recycled rows carry no state over. Icons load
 * asynchronously, and a URL tag on the icon view drops results meant for a row that has since been
 * reused. When the footer flag is set, the last row gets its own styling and becomes clickable.
 */
package com.vivo.ad.list;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.loader.callback.BitmapCallback;

import java.util.ArrayList;

public class AdListAdapter extends BaseAdapter {
    /**
     * The adapter owns this list; updateItems copies into it, so later changes to the caller's
     * list have no effect until the next update.
     */
    private ArrayList<AdItem> items = new ArrayList<AdItem>();

    private Context context;

    private boolean footerEnabled;

    /**
     * A mode of 0 keeps the icon's space reserved while it is hidden; any other value collapses
     * it, so the text column moves toward the left edge.
     */
    private int mode;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are only stable while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView);
    }

    /**
     * A null or empty list leaves the current items and display as they are; only the stored mode
     * changes, and it shows the next time rows are bound.
     */
    public void updateItems(ArrayList<AdItem> adItems, int mode) {
        this.mode = mode;
        if (adItems != null && adItems.size() > 0) {
            items.clear();
            items.addAll(adItems);
            notifyDataSetChanged();
        }
    }

    /**
     * convertView must be null or a row this method built earlier, because the else branch casts
     * its tag to ViewHolder.
     */
    private View bindView(int position, View convertView) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            RelativeLayout root = new RelativeLayout(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 67.6f));
            root.setLayoutParams(lp);
            holder.root = root;
            holder.arrow = new ImageView(context);
            holder.arrow.setId(ViewIdUtils.generateViewId());
            holder.arrow.setImageDrawable(ResourceUtils.getDrawable(context, StringDecoder.decode(new byte[]{}, 179)));
            RelativeLayout.LayoutParams paramsArrow = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f));
            paramsArrow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsArrow.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsArrow.leftMargin = DensityUtils.dp2px(context, 20.53f);
            paramsArrow.rightMargin = DensityUtils.dp2px(context, 20.53f);
            root.addView(holder.arrow, paramsArrow);
            holder.icon = new ImageView(context);
            holder.icon.setId(ViewIdUtils.generateViewId());
            RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 20));
            paramsIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsIcon.leftMargin = DensityUtils.dp2px(context, 19);
            holder.icon.setVisibility(View.INVISIBLE);
            root.addView(holder.icon, paramsIcon);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            holder.title = new TextView(context);
            holder.title.setId(ViewIdUtils.generateViewId());
            holder.title.setTextColor(Color.BLACK);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.title.setSingleLine();
            layout.addView(holder.title);
            holder.subtitle = new TextView(context);
            holder.subtitle.setTextColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 42)));
            holder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            holder.subtitle.setSingleLine();
            holder.subtitle.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(holder.subtitle);
            // The column copies the layout's MATCH_PARENT size and sits right of the icon; the
            // right margin leaves room for the arrow on the right edge.
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(layout.getLayoutParams());
            llp.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
            llp.leftMargin = DensityUtils.dip2px(context, 17);
            llp.rightMargin = DensityUtils.dip2px(context, 46);
            root.addView(layout, llp);
            holder.divider = new ImageView(context);
            holder.divider.setBackgroundColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 57)));
            RelativeLayout.LayoutParams divP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
            divP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(holder.divider, divP);
            // The holder travels as the row's tag, so recycled rows skip building their views
            // again.
            convertView = root;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AdItem model = getItem(position);
        if (mode == 0) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.title.setText(model.getTitle());
        // The color is reset on every bind because the footer branch below changes it, and a
        // recycled footer row would otherwise keep that color.
        holder.title.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(model.getSubtitle())) {
            holder.subtitle.setText(model.getSubtitle());
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }
        final String url = model.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            holder.icon.setTag(url);
            // While an icon URL is loading, the icon keeps its space in either mode; it only
            // becomes visible once a bitmap arrives.
            holder.icon.setVisibility(View.INVISIBLE);

            // The tag check skips results that arrive after the row was recycled
            ImageLoader.getInstance().load(url, new BitmapCallback() {
                @Override
                public void onLoaded(String s, Bitmap bitmap) {
                    Object tag = holder.icon.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, url)) {
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.icon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailed(VivoAdError vivoAdError) {
                    // On failure the icon falls back to the mode rule used before loading, read
                    // through getMode from the enclosing adapter.
                    Object tag = holder.icon.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, url)) {
                        if (getMode(AdListAdapter.this) == 0) {
                            holder.icon.setVisibility(View.INVISIBLE);
                        } else {
                            holder.icon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any load still pending for this row's previous URL fail the
            // tag check, so an old icon cannot appear on a row that has none.
            holder.icon.setTag(null);
        }
        // INVISIBLE rather than GONE keeps the arrow's space, so titles line up whether or not an
        // entry has sub-items.
        if (model.getSubItems() != null && model.getSubItems().size() > 0) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.INVISIBLE);
        }
        // 最后一项隐藏分割线
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }


        // Every row starts as not clickable, so a recycled footer row loses its clickability when
        // it is bound at another position.
        holder.root.setClickable(false);
        // footer enabled时， 最后一项特殊处理
        if (position == getCount() - 1 && footerEnabled) {
            holder.root.setClickable(true);
            holder.icon.setColorFilter(ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 49)));
            holder.title.setText(XorStringDecoder.decode(new byte[]{}, 233));
            holder.title.setTextColor(Color.parseColor(XorStringDecoder.decode(new byte[]{}, 193)));
            holder.subtitle.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            // Non-footer rows get a black tint so that a tint set for the footer does not stay on
            // a reused row.
            holder.icon.setColorFilter(Color.BLACK);
        }
        return convertView;
    }

    /**
     * Static accessor to the mode, used by the load callback inside bindView.
     */
    public static int getMode(AdListAdapter adapter) {
        return adapter.mode;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    /**
     * Holds the views of one row, built once in bindView and reused through the row's tag.
     */
    public static class ViewHolder {
        View root;
        ImageView icon;
        ImageView arrow;
        TextView title;
        TextView subtitle;
        ImageView divider;
    }
}
