package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

/**
 * Stand-in for Material's bottom navigation bar: one button per item of the menu that its layout
 * names in app:menu. A tap hands that item to the listener.
 */
public class BottomNavigationView extends LinearLayout {

    public interface c_2 {
        boolean a(MenuItem item);
    }

    private c_2 listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PopupMenu popup = new PopupMenu(context, this);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                popup.inflate(attrs.getAttributeResourceValue(i, 0));
            }
        }
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            Button button = new Button(context);
            button.setText(item.getTitle());
            button.setOnClickListener(view -> {
                if (listener != null) {
                    // The listener's boolean result is ignored and no item is ever marked
                    // selected, unlike Material's view, which selects the item when the listener
                    // returns true.
                    listener.a(item);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnNavigationItemSelectedListener(c_2 listener) {
        this.listener = listener;
    }
}
