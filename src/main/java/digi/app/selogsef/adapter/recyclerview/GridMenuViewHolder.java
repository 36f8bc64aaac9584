/*
 * Keeps the views of one grid menu cell, looked up once when the cell is inflated so binding can
 * set them directly: the menu name text, the icon image and the layout held as cardView.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import digi.app.selogsef.R;

public class GridMenuViewHolder extends RecyclerView.ViewHolder {

    public TextView menuName;
    public ImageView icon;
    public LinearLayout cardView;


    public GridMenuViewHolder(View itemView) {
        super(itemView);

        this.menuName = itemView.findViewById(R.id.dynamic_grid_menu_name);
        this.icon = itemView.findViewById(R.id.dynamic_grid_menu_icon);
        this.cardView = itemView.findViewById(R.id.dynamic_menu_card_view);
    }
}
