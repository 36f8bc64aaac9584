package digi.app.selogsef.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import digi.app.selogsef.adapter.DynamicMenuItem;
import digi.app.selogsef.fragment.home.GatewayHome;
import digi.app.selogsef.helper.FragmentPage;

import java.util.List;

/**
 * Grid cells of the gateway menu, each showing an icon and a name. A tap on a cell hands its item
 * to GatewayHome.setMenuListener.
 */
public class GridMenuListAdapter extends ArrayAdapter<DynamicMenuItem> {

    private int rowLayout;
    private FragmentPage fragmentPage;

    public GridMenuListAdapter(Context context, int rowLayout, List<DynamicMenuItem> listData) {
        super(context, rowLayout, listData);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridMenuViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
            holder = new GridMenuViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridMenuViewHolder) convertView.getTag();
        }

        final DynamicMenuItem item = getItem(position);
        holder.menuName.setText(item.getName());
        holder.icon.setImageDrawable(item.getIcon());

        // The page given to setFragmentPage must be a GatewayHome, or the cast throws on click.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GatewayHome) fragmentPage).setMenuListener(item);
            }
        });

        return convertView;
    }

    public void setFragmentPage(FragmentPage fragmentPage) {
        this.fragmentPage = fragmentPage;
    }
}
