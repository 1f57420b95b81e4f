/*
 * Hosts the app's four bottom tabs in a FragmentTabHost, each built from a label in the menu_title
 * array and an icon drawable, and sends clicks on the third and fourth tabs through checks before
 * switching. onCreate binds the views, sets up the host, adds the tabs in a fixed order, then
 * makes this activity the click listener on tab indices 2 and 3. onClick relies on that order
 * because it switches tabs by index. The back key needs two presses to close the screen.
 */
package com.rentavik.layaranak.controllers;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentavik.layaranak.R;
import com.rentavik.layaranak.controllers.fragment.FragmentAccount;
import com.rentavik.layaranak.controllers.fragment.FragmentGame;
import com.rentavik.layaranak.controllers.fragment.FragmentMain;
import com.rentavik.layaranak.controllers.fragment.FragmentVideo;
import com.rentavik.layaranak.util.MessageDialogs;
import com.rentavik.layaranak.util.PrefStore;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Counts back presses. It is only ever incremented and nothing in this class resets it, so
     * after the first press any later press finishes the activity.
     */
    private int backPressCount = 0;

    @BindView(android.R.id.tabhost)
    /*package*/ FragmentTabHost mTabHost;
    private String[] menuTitles;
    /**
     * Inflates the btn_tab indicator and tags its button_item_layout view with the label, which is
     * how onClick tells the tabs apart. The same label also serves as the tab's tag inside the
     * host.
     */
    private TabHost.TabSpec createTabSpec(final String label, final int icon) {
        final View view = LayoutInflater.from(this).inflate(R.layout.btn_tab, null);
        view.findViewById(R.id.button_item_layout).setTag(label);

        final ImageView imgTab = view.findViewById(R.id.imgTab);
        imgTab.setImageResource(icon);

        return mTabHost.newTabSpec(label)
                .setIndicator(view);
    }

    @Override
    public void onClick(View v) {
        // Only RelativeLayout views are handled, and their tag must be a String such as the label
        // set in createTabSpec, or the cast throws. Labels other than "Game" and "Account" fall
        // through, so the menu_title entries at indices 2 and 3 must read exactly so for these
        // tabs to open.
        if(v instanceof RelativeLayout) {
            String tabTag = (String) v.getTag();

            if("Game".equals(tabTag)) {
                // When the stored flag reads false, the restricted dialog is shown and the current
                // tab stays as it is. The call is given true as its default value.
                if(!PrefStore.getBoolean(this, "sp_us_game_active", true)) {
                    MessageDialogs.showRestrictedDialog(this);
                } else {
                    mTabHost.setCurrentTab(2);
                }
            } else if ("Account".equals(tabTag)) {
                if (!PrefStore.isLoggedIn(this)) {
                    MessageDialogs.showLoginPrompt(this);

                } else {
                    mTabHost.setCurrentTab(3);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount == 1) {
            Toast.makeText(this, "Please click twice to exit", Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, let the window extend beyond the screen bounds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        menuTitles = getResources().getStringArray(R.array.menu_title);
        mTabHost.setup(this, getSupportFragmentManager());
        mTabHost.addTab(createTabSpec(menuTitles[0], R.drawable.selector_home), FragmentMain.class, null);
        mTabHost.addTab(createTabSpec(menuTitles[1], R.drawable.selector_vid), FragmentVideo.class, null);
        mTabHost.addTab(createTabSpec(menuTitles[2], R.drawable.selector_game), FragmentGame.class, null);
        mTabHost.addTab(createTabSpec(menuTitles[3], R.drawable.selector_profile), FragmentAccount.class, null);

        // Replacing the click listener on the indicators at indices 2 and 3 means those tabs
        // change only through onClick's checks.
        TabWidget tabWidget = mTabHost.getTabWidget();
        tabWidget.getChildAt(2).setOnClickListener(this);
        tabWidget.getChildAt(3).setOnClickListener(this);

    }
}
