package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavan.bean.MainBarList;
import com.tfking_bankrecruit.R;

import java.util.List;

/**
 * The main screen's tab bar: each tab's icon and title, the selected tab in its selected state, and
 * a red dot on the tab of type 8 when there is news there.
 */
public class TabBarAdapter extends RecyclerView.Adapter<TabBarAdapter.TabHolder> {
    private int selectedTab;
    private final Context context;
    private final List<MainBarList> tabs;
    private final boolean isScrollAble;
    private boolean redDot;
    private OnTabClickListener onTabClickListener;

    /**
     * The bar looks the same whatever the template and whether it is the free column's.
     */
    public TabBarAdapter(int selectedTab, Context context, List<MainBarList> tabs, int templateId, boolean isFreeBar,
                         boolean isScrollAble) {
        this.selectedTab = selectedTab;
        this.context = context;
        this.tabs = tabs;
        this.isScrollAble = isScrollAble;
    }

    public interface OnTabClickListener {
        void onTabClick(View v);

        /**
         * A click on the tab that is already selected, when the bar is scroll-able.
         */
        void onScrollTop(View v);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setSelectedTab(int type) {
        selectedTab = type;
        notifyDataSetChanged();
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
        notifyDataSetChanged();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(context).inflate(R.layout.item_tab_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        MainBarList tab = tabs.get(position);
        int type = Integer.parseInt(tab.getType());
        holder.icon.setImageResource(tab.getIcon());
        holder.title.setText(tab.getTitle());
        holder.dot.setVisibility(redDot && type == 8 ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(type == selectedTab);
        holder.itemView.setOnClickListener(v -> {
            if (onTabClickListener == null) {
                return;
            }
            if (isScrollAble && type == selectedTab) {
                onTabClickListener.onScrollTop(v);
            } else {
                onTabClickListener.onTabClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View dot;

        TabHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tab_iv);
            title = itemView.findViewById(R.id.tab_tv);
            dot = itemView.findViewById(R.id.tab_dot);
        }
    }
}
